/*
 * Decides, per request format, whether to send a User-Agent header, from the formats listed in the
 * offer's setting.
 */
package com.anythink.basead.util;

import com.anythink.core.common.entity.OfferSetting;

public class UserAgentChecker {

    /** Whether the offer's setting lets the User-Agent header go with a request of that format. */
    public static boolean shouldAddUserAgent(int format, OfferSetting setting) {
        return setting.userAgentFormats.contains(format);
    }
}
