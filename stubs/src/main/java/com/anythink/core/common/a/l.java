package com.anythink.core.common.a;

/**
 * Stand-in for the ad core SDK's record of video download times (an ad service, not rebuilt).
 * Nothing downloads videos here, so no video has times.
 */
public class l {

    private static final l instance = new l();

    public static l a() {
        return instance;
    }

    public k a(String videoUrl) {
        return null;
    }
}
