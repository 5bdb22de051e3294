/*
 * Holds one process-wide rewarded-video ad that an Activity starts and that is shown on request.
 * GroMoreInit starts ATSDK with the app id and key from Constant, then builds the ATRewardVideoAd,
 * attaches its listener and starts the first load. When Constant.openAD is false it does nothing.
 * showRewardAd shows the ad once it is ready and otherwise asks for another load. The listener
 * callbacks report outcomes through DouYou.onResult and reload when playback starts, so the next
 * ad is fetched while the current one plays.
 */
package com.sdk.douyou.gromoresdk;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.sdk.douyou.Constant;
import com.sdk.douyou.DouYou;

public class RewardVideoManagement {

    private volatile static RewardVideoManagement groMoreManagement = null;

    private Dialog progressDialog;

    private ATRewardVideoAd mRewardVideoAd;

    private boolean isClickShow = false;

    private RewardVideoManagement() {

    }

    /**
     * Creates the single instance lazily. Locking on the class on every call keeps two threads
     * from each building one.
     */
    public static RewardVideoManagement getInstance() {
        synchronized (RewardVideoManagement.class) {
            if (groMoreManagement == null) {
                groMoreManagement = new RewardVideoManagement();
            }
        }
        return groMoreManagement;
    }


    private Activity mContext;

    private int ori = 1;

    private String ADadUnitIdHORIZONTAL;
    private String ADadUnitIdVERTICAL;

    /**
     * Must run before showRewardAd, or mRewardVideoAd stays null and showRewardAd does nothing.
     * The Activity is kept in mContext so the ad can be built from it.
     */
    public void GroMoreInit(Activity act) {
        Log.d("DouYou", "RewardVideoManagement -GroMoreInit:" + Constant.openAD);
        if (Constant.openAD){
            mContext = act;
            Log.d("DouYou", "RewardVideoManagement -GroMoreInit: "+Constant.DY_TAKU_APPID);
            ATSDK.init(DouYou.getInstance().BaLe_application,Constant.DY_TAKU_APPID, Constant.DY_TAKU_APPKEY);
            ATSDK.start();
            initListener();
        }else{
            Log.d("DouYou", "RewardVideoManagement -GroMoreInit: 未开启激励视频");
        }
    }


    private void initListener(){
        Log.e("DouYou", "RewardVideoManagement -initListener");
        mRewardVideoAd = new ATRewardVideoAd(mContext, Constant.DY_TAKU_ADID);
        Log.e("DouYou", "RewardVideoManagement -init end");
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("DouYou", "=========onRewardedVideoAdLoaded=========");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e("DouYou", "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.e("DouYou", "=========onRewardedVideoAdPlayStart=========");
                // Preload the next ad while the current one is playing
                mRewardVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.e("DouYou", "=========onRewardedVideoAdPlayEnd=========");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.e("DouYou", "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
                // A play failure sends code 42 with the SDK's full error text. A click below sends
                // the same code with an empty message.
                DouYou.getInstance().onResult(42, adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.e("DouYou", "=========onRewardedVideoAdClosed=========");
            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.e("DouYou", "=========onReward=========");
                // When the reward is granted, code 51 is sent with an empty message.
                DouYou.getInstance().onResult(51, "");
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.e("DouYou", "=========onRewardedVideoAdPlayClicked=========");
                DouYou.getInstance().onResult(42, "");
            }

        });
        // The listener is set before this first load so that load results reach it.
        mRewardVideoAd.load();
    }

    private String adOrderId;
    private boolean mLoadSuccess;

    public void showRewardAd() {
        if (mRewardVideoAd != null){
            if (mRewardVideoAd.isAdReady()){
                // The ad is shown on the DouYou context, not on the Activity passed to
                // GroMoreInit.
                mRewardVideoAd.show(DouYou.getInstance().context);
            }else {
                // When the ad is not ready, only a new load starts: nothing is shown and no result
                // is reported, so the caller has to call again later.
                mRewardVideoAd.load();
            }
        }
    }
}
