package com.qumeng.advlib.api;

import android.util.Log;

import com.qumeng.advlib.core.AdRequest;
import com.qumeng.advlib.core.QMConfig;
import com.qumeng.advlib.core.QMCustomControl;

/**
 * Stand-in for the DSP's ad SDK entry point (an ad service, not rebuilt): init logs what the
 * custom control allows, requests make bidding tokens and plain ad objects.
 */
public class AiClkAdManager {

    private static final AiClkAdManager instance = new AiClkAdManager();

    private boolean personalRecommend = true;

    public static String getSdkVersion() {
        return "3.462.11.428";
    }

    public static AiClkAdManager getInstance() {
        return instance;
    }

    public void setPersonalRecommend(boolean personalRecommend) {
        this.personalRecommend = personalRecommend;
    }

    public void init(QMConfig config) {
        QMCustomControl control = config.customControl;
        Log.i("AiClkAdManager", "init: personalRecommend=" + personalRecommend + ", oaid=" + control.getOaid()
                + ", androidId=" + control.isCanUseAndroidId() + ", appList=" + control.isCanUseAppList()
                + ", phoneState=" + control.isCanUsePhoneState());
    }

    public AdRequest createAdRequest() {
        return new AdRequest();
    }
}
