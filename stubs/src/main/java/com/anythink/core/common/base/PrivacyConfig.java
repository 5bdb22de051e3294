package com.anythink.core.common.base;

import android.content.Context;

/**
 * Stand-in for the ad core SDK's privacy configuration (an ad service, not rebuilt): whether the
 * host lets device info be used.
 */
public class PrivacyConfig {

    private static final PrivacyConfig instance = new PrivacyConfig();

    private boolean deviceInfoAllowed = true;

    public static PrivacyConfig getInstance(Context context) {
        return instance;
    }

    public boolean isDeviceInfoAllowed() {
        return deviceInfoAllowed;
    }

    /** The host's privacy setting. */
    public void setDeviceInfoAllowed(boolean deviceInfoAllowed) {
        this.deviceInfoAllowed = deviceInfoAllowed;
    }
}
