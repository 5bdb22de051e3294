package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import com.anythink.core.common.base.SDKContext;

/**
 * Stand-in for the ad core SDK's entry point (an ad service, not rebuilt): it keeps the context
 * it is given and the host's personalised-ad status, and logs its start.
 */
public class ATSDK {

    private static int persionalizedAdStatus;

    /**
     * In this stub init only stores the context and logs the ids, unlike AnyThink's ATSDK.init,
     * which sets up the ad SDK.
     */
    public static void init(Context context, String appId, String appKey) {
        SDKContext.getInstance().setContext(context);
        Log.i("ATSDK", "init: appId=" + appId + ", appKey=" + appKey);
    }

    public static void start() {
        Log.i("ATSDK", "start");
    }

    public static int getPersionalizedAdStatus() {
        return persionalizedAdStatus;
    }

    /** The host's setting. */
    public static void setPersionalizedAdStatus(int status) {
        persionalizedAdStatus = status;
    }
}
