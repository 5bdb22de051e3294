package com.qumeng.advlib.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the DSP's ad SDK ad object (an ad service, not rebuilt).
 */
public interface IMultiAdObject {

    void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener);

    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);

    void showSplashView(ViewGroup parent, SplashEventListener listener);

    interface SplashEventListener {

        void onObShow();

        void onObClicked();

        void onObTimeOver();

        void onObSkip();
    }
}
