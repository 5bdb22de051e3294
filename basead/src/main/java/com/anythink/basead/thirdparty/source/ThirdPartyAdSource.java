/*
 * Base for a third-party ad source. It turns an ad entry's JSON into bidding tokens for one
 * format, and later loads won offers, reporting the result through OfferLoadCallback.
 */
package com.anythink.basead.thirdparty.source;

import com.anythink.basead.thirdparty.load.callback.OfferLoadCallback;
import com.anythink.core.common.entity.AdRequestExtra;
import com.anythink.core.common.entity.AdxOffer;

import org.json.JSONArray;

/**
 * A third-party ad source: bidding tokens for an ad entry, and loading of the offers won.
 */
public abstract class ThirdPartyAdSource {

    public abstract JSONArray getBiddingTokens(String adEntry, int adFormat);

    public abstract void loadOffer(AdxOffer offer, AdRequestExtra extra, OfferLoadCallback callback);
}
