/*
 * Callbacks fire inside each show call here; a real ad calls back while playing.
 */
package com.qumeng.advlib.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Stand-in for the DSP's ad SDK loaded ad (an ad service, not rebuilt): a shown ad plays through
 * at once. It never clicks.
 */
class AdObject implements IMultiAdObject {

    @Override
    public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
        Bundle bundle = new Bundle();
        listener.onAdShow(bundle);
        listener.onReward(bundle);
        listener.onVideoComplete(bundle);
        listener.onAdClose(bundle);
    }

    @Override
    public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener) {
        listener.onADExposed();
        listener.onAdClose(new Bundle());
    }

    @Override
    public void showSplashView(ViewGroup parent, SplashEventListener listener) {
        listener.onObShow();
        listener.onObTimeOver();
    }
}
