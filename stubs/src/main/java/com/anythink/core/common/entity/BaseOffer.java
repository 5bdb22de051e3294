package com.anythink.core.common.entity;

/**
 * Stand-in for the ad core SDK's offer (an ad service, not rebuilt).
 */
public class BaseOffer {

    private final String offerId;
    private final OfferSetting setting;

    public BaseOffer(String offerId, OfferSetting setting) {
        this.offerId = offerId;
        this.setting = setting;
    }

    public OfferSetting getSetting() {
        return setting;
    }

    public String getOfferId() {
        return offerId;
    }
}
