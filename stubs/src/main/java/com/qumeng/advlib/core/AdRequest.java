package com.qumeng.advlib.core;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the DSP's ad SDK request (an ad service, not rebuilt).
 */
public class AdRequest {

    /** A token for the request's slot and ad type. */
    public String getBiddingToken(AdRequestParam param) {
        String request = "slot_id=" + param.adslotID + "&ad_type=" + param.adType;
        return Base64.getEncoder().encodeToString(request.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Never fails here, unlike a real network load.
     */
    public void invokeADV(AdRequestParam param) {
        param.adLoadListener.onADLoaded(new AdObject());
    }
}
