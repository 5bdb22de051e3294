package com.anythink.core.common.s;

import android.content.Context;

/**
 * Stand-in for the ad core SDK's screen helper (an ad service, not rebuilt).
 */
public class f {

    /** The screen orientation: 1 portrait, 2 landscape. */
    public static int g(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
