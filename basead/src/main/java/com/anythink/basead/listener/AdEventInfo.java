package com.anythink.basead.listener;

/**
 * Information that goes with an ad event.
 */
public class AdEventInfo {
}
