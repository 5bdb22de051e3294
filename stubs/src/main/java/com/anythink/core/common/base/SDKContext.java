package com.anythink.core.common.base;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad core SDK's context (an ad service, not rebuilt): the context that
 * ATSDK.init was given and the device info keys the host forbids.
 */
public class SDKContext {

    private static final SDKContext instance = new SDKContext();

    private Context context;
    private Set<String> forbiddenKeys = new HashSet<>();

    public static SDKContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isDeviceInfoForbidden(String key) {
        return forbiddenKeys.contains(key);
    }

    /** The host's privacy setting. */
    public void setForbiddenDeviceInfo(String... keys) {
        forbiddenKeys = new HashSet<>(Arrays.asList(keys));
    }
}
