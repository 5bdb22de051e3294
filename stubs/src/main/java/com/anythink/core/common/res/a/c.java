package com.anythink.core.common.res.a;

import android.util.Log;

/**
 * Stand-in for the ad core SDK's video cache (an ad service, not rebuilt): nothing is cached
 * here, so dropping a video only logs it.
 */
public class c {

    private static final c instance = new c();

    public static c a() {
        return instance;
    }

    public void c(String videoUrl) {
        Log.i("VideoCache", "drop: " + videoUrl);
    }
}
