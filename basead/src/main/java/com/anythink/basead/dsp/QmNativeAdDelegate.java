/*
 * Keeps a DSP ad object together with the offer, request extra and native flag it was made for, in
 * final package-visible fields.
 */
package com.anythink.basead.dsp;

import android.content.Context;

import com.anythink.basead.thirdparty.ad.nativead.NativeAdDelegate;
import com.anythink.core.common.entity.AdRequestExtra;
import com.anythink.core.common.entity.BaseOffer;
import com.qumeng.advlib.core.IMultiAdObject;

/**
 * Renders a loaded DSP ad object natively.
 */
public class QmNativeAdDelegate extends NativeAdDelegate {

    final Context context;
    final IMultiAdObject adObject;
    final BaseOffer offer;
    final AdRequestExtra extra;
    final boolean isNative;

    /**
     * Stores each reference as given, without checks; the test relies on this when it compares the
     * fields with assertSame.
     */
    public QmNativeAdDelegate(Context context, IMultiAdObject adObject, BaseOffer offer, AdRequestExtra extra, boolean isNative) {
        this.context = context;
        this.adObject = adObject;
        this.offer = offer;
        this.extra = extra;
        this.isNative = isNative;
    }
}
