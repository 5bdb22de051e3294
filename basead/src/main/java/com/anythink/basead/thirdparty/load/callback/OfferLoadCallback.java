/*
 * Receives the outcome of loading an offer: the ready ad, or an f error such as code 30008.
 */
package com.anythink.basead.thirdparty.load.callback;

import com.anythink.basead.c.f;
import com.anythink.basead.thirdparty.ad.ThirdPartyAd;
import com.anythink.core.common.entity.AdxOffer;

public interface OfferLoadCallback {

    void onLoaded(AdxOffer offer, ThirdPartyAd ad);

    void onLoadFailed(AdxOffer offer, f error);
}
