/*
 * Lets a third-party ad render natively, either as a ready view or through a NativeAdDelegate
 * built from the context, offer, request extra and native flag.
 */
package com.anythink.basead.thirdparty.ad;

import android.content.Context;
import android.view.View;

import com.anythink.basead.thirdparty.ad.nativead.NativeAdDelegate;
import com.anythink.core.common.entity.AdRequestExtra;
import com.anythink.core.common.entity.BaseOffer;

/**
 * A third-party ad that can be rendered natively.
 */
public interface ThirdPartyNativeAd {

    View getAdView(Context context);

    NativeAdDelegate getNativeAdDelegate(Context context, BaseOffer offer, AdRequestExtra extra, boolean isNative);
}
