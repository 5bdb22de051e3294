package com.anythink.core.common.g;

import com.anythink.core.common.entity.OfferSetting;

/**
 * Stand-in for the ad core SDK's ad with progress tracking (an ad service, not rebuilt).
 */
public class am extends m {

    private final ao progressTracking;

    public am(String offerId, OfferSetting setting, String videoUrl, ao progressTracking) {
        super(offerId, setting, videoUrl);
        this.progressTracking = progressTracking;
    }

    public ao aq() {
        return progressTracking;
    }
}
