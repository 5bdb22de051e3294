package com.sdk.douyou;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the host game SDK's entry point (not rebuilt): it holds the game's application
 * and activity and hands results to the game, here by logging them.
 */
public class DouYou {

    private static final DouYou instance = new DouYou();

    public Application BaLe_application;

    public Activity context;

    public static DouYou getInstance() {
        return instance;
    }

    public void onResult(int code, String msg) {
        Log.i("DouYou", "onResult: " + code + ", " + msg);
    }
}
