package com.anythink.core.common.g;

import com.anythink.core.common.entity.BaseOffer;
import com.anythink.core.common.entity.OfferSetting;

/**
 * Stand-in for the ad core SDK's ad (an ad service, not rebuilt): D() is its video address,
 * c() tells that its play-time reports are off.
 */
public class m extends BaseOffer {

    private final String videoUrl;

    public boolean playTimeReportOff;

    public m(String offerId, OfferSetting setting, String videoUrl) {
        super(offerId, setting);
        this.videoUrl = videoUrl;
    }

    public String D() {
        return videoUrl;
    }

    public boolean c() {
        return playTimeReportOff;
    }
}
