package com.sdk.douyou.adapter;

/**
 * Stand-in for the host game SDK's base class of the ad plug-ins it loads (not rebuilt).
 */
public abstract class DouYouGroMoreAdapter {
}
