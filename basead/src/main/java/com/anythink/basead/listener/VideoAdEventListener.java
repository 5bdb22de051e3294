/*
 * Adds play start, play end and reward callbacks on top of AdEventListener.
 */
package com.anythink.basead.listener;

public interface VideoAdEventListener extends AdEventListener {

    void onVideoAdPlayStart();

    void onVideoAdPlayEnd();

    void onRewarded();
}
