/*
 * Builds an f error from a code and a description, as BasePlayerView does.
 */
package com.anythink.basead.error;

import com.anythink.basead.c.f;

public class ErrorFactory {

    public static f create(String code, String desc) {
        return new f(code, desc);
    }
}
