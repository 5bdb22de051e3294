package com.anythink.core.common.utils;

import android.os.Build;

/**
 * Stand-in for the ad core SDK's device info (an ad service, not rebuilt).
 */
public class DeviceInfo {

    /** No OAID service runs here, so the id is unknown: empty. */
    public static String getOaid() {
        return "";
    }

    public static String getUserAgent() {
        return "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + " Build/" + Build.ID + ")";
    }
}
