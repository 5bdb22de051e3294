package com.anythink.core.common.r;

import android.util.Log;

import com.anythink.core.common.g.m;
import com.anythink.core.common.g.n;

/**
 * Stand-in for the ad core SDK's play-time reporter (an ad service, not rebuilt): it logs the
 * reports.
 */
public class e {

    public static void a(n offer, m ad, int type, long position, long requestTime, long length, long responseTime) {
        log("pause", ad, type, position, requestTime, length, responseTime);
    }

    public static void b(n offer, m ad, int type, long position, long requestTime, long length, long responseTime) {
        log("release", ad, type, position, requestTime, length, responseTime);
    }

    private static void log(String when, m ad, int type, long position, long requestTime, long length, long responseTime) {
        Log.i("PlayTimeReport", when + ": offerId=" + (ad != null ? ad.getOfferId() : null) + ", type=" + type
                + ", position=" + position + ", length=" + length + ", requestTime=" + requestTime
                + ", responseTime=" + responseTime);
    }
}
