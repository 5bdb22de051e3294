package com.anythink.core.common.g;

/**
 * Stand-in for the ad core SDK's offer that an ad belongs to (an ad service, not rebuilt).
 */
public class n {
}
