package com.anythink.core.common.entity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad core SDK's offer setting (an ad service, not rebuilt): the ad formats
 * whose requests may carry the User-Agent header.
 */
public class OfferSetting {

    public final Set<Integer> userAgentFormats = new HashSet<>();
}
