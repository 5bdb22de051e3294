package com.anythink.core.common.s;

import android.content.Context;

/**
 * Stand-in for the ad core SDK's resource helper (an ad service, not rebuilt).
 */
public class j {

    /** The id of the app's resource with that name and type, 0 when there is none. */
    public static int a(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
