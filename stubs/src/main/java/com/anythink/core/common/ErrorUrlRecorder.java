package com.anythink.core.common;

import android.util.Log;

/**
 * Stand-in for the ad core SDK's recorder of tracking urls that answered an error (an ad
 * service, not rebuilt): it logs what it is given.
 */
public class ErrorUrlRecorder {

    private static final ErrorUrlRecorder instance = new ErrorUrlRecorder();

    public static ErrorUrlRecorder getInstance() {
        return instance;
    }

    public static boolean isErrorStatusCode(int code) {
        return code >= 400 && code < 600;
    }

    public void record(String url, String extra, String offerId) {
        Log.i("ErrorUrlRecorder", "record: url=" + url + ", extra=" + extra + ", offerId=" + offerId);
    }
}
