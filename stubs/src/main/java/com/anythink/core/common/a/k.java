package com.anythink.core.common.a;

/**
 * Stand-in for the ad core SDK's video download times (an ad service, not rebuilt).
 */
public class k {

    private final long requestTime;
    private final long responseTime;

    public k(long requestTime, long responseTime) {
        this.requestTime = requestTime;
        this.responseTime = responseTime;
    }

    public long d() {
        return responseTime;
    }

    public long e() {
        return requestTime;
    }
}
