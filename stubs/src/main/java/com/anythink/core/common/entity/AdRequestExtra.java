package com.anythink.core.common.entity;

/**
 * Stand-in for the ad core SDK's request extra (an ad service, not rebuilt).
 */
public class AdRequestExtra {

    public int format;

    public String adSourceParams;
}
