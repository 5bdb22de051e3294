/*
 * Callbacks an ad makes while shown: show, click, close and show failure.
 */
package com.anythink.basead.listener;

import com.anythink.basead.c.f;

public interface AdEventListener {

    void onAdShow(AdEventInfo info);

    void onAdClick(AdEventInfo info);

    void onAdClosed();

    void onShowFailed(f error);
}
