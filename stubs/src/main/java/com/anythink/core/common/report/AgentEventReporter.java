package com.anythink.core.common.report;

import android.util.Log;

/**
 * Stand-in for the ad core SDK's event reporter (an ad service, not rebuilt): it logs what it is
 * given.
 */
public class AgentEventReporter {

    public static void reportRequestFailed(String type, String code, String msg, String requestId,
                                           String placementId, String requestType, String extra) {
        Log.i("AgentEventReporter", "reportRequestFailed: type=" + type + ", code=" + code + ", msg=" + msg
                + ", requestId=" + requestId + ", placementId=" + placementId + ", requestType="
                + requestType + ", extra=" + extra);
    }
}
