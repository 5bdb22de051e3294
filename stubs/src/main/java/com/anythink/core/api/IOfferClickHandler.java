package com.anythink.core.api;

/**
 * Stand-in for the ad core SDK's offer click handler (an ad service, not rebuilt).
 */
public interface IOfferClickHandler {
}
