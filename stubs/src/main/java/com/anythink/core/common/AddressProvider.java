package com.anythink.core.common;

/**
 * Stand-in for the ad core SDK's server addresses (an ad service, not rebuilt): the tracking
 * address comes from the system property "anythink.tracking.url", which a run points at the
 * tracking server it starts.
 */
public class AddressProvider {

    private static final AddressProvider instance = new AddressProvider();

    public static AddressProvider getInstance() {
        return instance;
    }

    public String getTrackingUrl() {
        return System.getProperty("anythink.tracking.url");
    }
}
