package com.anythink.core.api;

/**
 * Stand-in for the ad core SDK's information on a shown ad (an ad service, not rebuilt).
 */
public class ATAdInfo {
}
