package com.anythink.core.common.entity;

/**
 * Stand-in for the ad core SDK's ADX offer (an ad service, not rebuilt): an offer with its ad
 * markup.
 */
public class AdxOffer extends BaseOffer {

    private final String adm;

    public AdxOffer(String offerId, OfferSetting setting, String adm) {
        super(offerId, setting);
        this.adm = adm;
    }

    public String getAdm() {
        return adm;
    }
}
