package com.qumeng.advlib.core;

import android.os.Bundle;

/**
 * Stand-in for the DSP's ad SDK request parameters and listeners (an ad service, not rebuilt).
 */
public class AdRequestParam {

    String adslotID;
    int adType;
    String adm;
    ADLoadListener adLoadListener;

    public static class Builder {

        private final AdRequestParam param = new AdRequestParam();

        public Builder adslotID(String adslotID) {
            param.adslotID = adslotID;
            return this;
        }

        public Builder adType(int adType) {
            param.adType = adType;
            return this;
        }

        public Builder setAdm(String adm) {
            param.adm = adm;
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            param.adLoadListener = listener;
            return this;
        }

        public AdRequestParam build() {
            return param;
        }
    }

    public interface ADLoadListener {

        void onADLoaded(IMultiAdObject adObject);

        void onAdFailed(String error);
    }

    public interface ADRewardVideoListener {

        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onAdClose(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onSkippedVideo(Bundle bundle);

        void onVideoError(Bundle bundle);

        void onReward(Bundle bundle);
    }

    public interface ADInteractionListener {

        void onADExposed();

        void onAdClick();

        void onAdClose(Bundle bundle);

        void onAdFailed(String error);
    }
}
