package com.anythink.core.common.entity;

/**
 * Stand-in for the ad core SDK's clock (an ad service, not rebuilt).
 */
public class TimestampUtil {

    /** The current time in units of the given number of milliseconds. */
    public static String getTimestamp(int unit) {
        return String.valueOf(System.currentTimeMillis() / unit);
    }
}
