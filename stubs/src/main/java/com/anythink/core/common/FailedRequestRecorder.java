package com.anythink.core.common;

import android.util.Log;

/**
 * Stand-in for the ad core SDK's recorder of requests that failed (an ad service, not rebuilt):
 * it logs what it is given.
 */
public class FailedRequestRecorder {

    private static final FailedRequestRecorder instance = new FailedRequestRecorder();

    public static FailedRequestRecorder getInstance() {
        return instance;
    }

    public void record(int type, String url, String headers, String body, String timestamp) {
        Log.i("FailedRequestRecorder", "record: type=" + type + ", url=" + url + ", headers=" + headers
                + ", body=" + body + ", timestamp=" + timestamp);
    }
}
