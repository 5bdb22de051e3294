/*
 * Adapter that exposes the rewarded-video ad through DouYouGroMoreAdapter. The Activity
 * constructor initialises RewardVideoManagement, and showGroMoreAD asks it to show the ad,
 * ignoring the order, user and role arguments.
 */
package com.sdk.douyou.gromoresdk;

import android.app.Activity;
import android.util.Log;

import com.sdk.douyou.adapter.DouYouGroMoreAdapter;
import com.sdk.douyou.util.Arrays;

public class TaKuAdSdk extends DouYouGroMoreAdapter {

    /**
     * Method names that isSupportMethod checks against.
     */
    private String[] supportedMethods = new String[]{"showGroMoreAD", "closeGroMoreAD"};

    public TaKuAdSdk() {
    }

    public TaKuAdSdk(Activity activity) {
        Log.d("DouYou","===========初始化激励广告===========");
        RewardVideoManagement.getInstance().GroMoreInit(activity);
    }

    public void showGroMoreAD(String cpAdOrderId, String uid, String roleId) {
        RewardVideoManagement.getInstance().showRewardAd();
    }

    public void closeGroMoreAD() {
    }

    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(this.supportedMethods, methodName);
    }
}
