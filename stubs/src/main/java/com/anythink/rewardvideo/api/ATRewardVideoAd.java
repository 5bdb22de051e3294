package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the ad core SDK's reward video ad (an ad service, not rebuilt): a load makes an
 * ad ready on the main thread, a show plays the ready ad through at once and uses it up. It
 * never clicks.
 */
public class ATRewardVideoAd {

    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Only an empty placement id fails here; the real ad loads over the network and can fail for
     * other reasons too.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onRewardedVideoAdFailed(new AdError("2002", "placement id is empty", "", ""));
                    return;
                }
                ready = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo();
        if (activity == null || !ready) {
            listener.onRewardedVideoAdPlayFailed(new AdError("4001", activity == null ? "activity is null" : "no ad is ready", "", ""), info);
            return;
        }
        ready = false;
        listener.onRewardedVideoAdPlayStart(info);
        listener.onReward(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
