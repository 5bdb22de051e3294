package com.anythink.basead.thirdparty.ad.nativead;

/**
 * The base of the delegates that render a third-party ad natively.
 */
public abstract class NativeAdDelegate {
}
