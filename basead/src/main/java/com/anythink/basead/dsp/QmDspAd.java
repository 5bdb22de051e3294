/*
 * Wraps one loaded IMultiAdObject so the platform can show it as a reward video, an interstitial,
 * a splash view or a native ad. Each show method first checks its host view and the wrapped
 * object, then hands the SDK an anonymous listener that forwards SDK events to the AdEventListener
 * given through setListener. Callbacks read the listener field at the moment each event fires, so
 * a listener replaced during a show receives the later events. After release drops the wrapped
 * object, isAvailable is false and every show method returns early without calling the SDK.
 */
package com.anythink.basead.dsp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.basead.error.ErrorFactory;
import com.anythink.basead.listener.AdEventInfo;
import com.anythink.basead.listener.AdEventListener;
import com.anythink.basead.listener.VideoAdEventListener;
import com.anythink.basead.thirdparty.ad.ThirdPartyAd;
import com.anythink.basead.thirdparty.ad.ThirdPartyNativeAd;
import com.anythink.basead.thirdparty.ad.nativead.NativeAdDelegate;
import com.anythink.core.common.entity.AdRequestExtra;
import com.anythink.core.common.entity.BaseOffer;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;

import java.util.Map;

public final class QmDspAd implements ThirdPartyAd, ThirdPartyNativeAd {

    /**
     * Null after release or when constructed with null; isAvailable and every show method test it.
     */
    private IMultiAdObject adObject;
    /**
     * May be null; every callback checks it before forwarding.
     */
    AdEventListener listener;

    NativeAdDelegate delegate;

    public QmDspAd(IMultiAdObject adModel) {
        adObject = adModel;
    }

    @Override
    public final boolean isAvailable() {

        if (adObject != null) {
            return true;
        }
        return false;
    }

    @Override
    public final void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void release() {
        // Only the ad object is dropped; the listener is kept.
        this.adObject = null;
    }

    @Override
    public final void showRewardVideo(final Activity activity, final Map<String, Object> localMap, int flag, String selfCustomData, final String sceneId, String scenarioId) {
        // A null activity or released object fails through onShowFailed with an empty error code,
        // and the SDK is not called.
        if (activity == null || adObject == null) {
            if (listener != null) {
                listener.onShowFailed(ErrorFactory.create("", "DSP Model is empty"));
            }
            return;
        }

        // In these reward callbacks only onAdShow reaches a plain AdEventListener; every other
        // event is forwarded only when the listener is a VideoAdEventListener.
        adObject.showRewardVideo(activity, new AdRequestParam.ADRewardVideoListener() {
            @Override
            public void onAdShow(Bundle bundle) {
                //广告展示
                if (listener != null) {
                    listener.onAdShow(new AdEventInfo());
                }

                // Fired after onAdShow, so a video listener sees the show first and the play start
                // second.
                if (listener != null
                        && listener instanceof VideoAdEventListener) {
                    ((VideoAdEventListener) listener).onVideoAdPlayStart();
                }
            }

            @Override
            public void onAdClick(Bundle bundle) {
                //广告点击
                if (listener != null
                        && listener instanceof VideoAdEventListener) {
                    ((VideoAdEventListener) listener).onAdClick(new AdEventInfo());
                }
            }

            @Override
            public void onAdClose(Bundle bundle) {
                if (listener != null
                        && listener instanceof VideoAdEventListener) {
                    ((VideoAdEventListener) listener).onAdClosed();
                }
            }

            @Override
            public void onVideoComplete(Bundle bundle) {
                if (listener != null
                        && listener instanceof VideoAdEventListener) {
                    ((VideoAdEventListener) listener).onVideoAdPlayEnd();
                }
            }

            @Override
            public void onSkippedVideo(Bundle bundle) {
            }

            @Override
            public void onVideoError(Bundle bundle) {
                // A playback error is reported to a video listener as a show failure with an empty
                // code.
                if (listener != null
                        && listener instanceof VideoAdEventListener) {
                    ((VideoAdEventListener) listener).onShowFailed(ErrorFactory.create("", "Callback VideoError"));
                }
            }

            @Override
            public void onReward(Bundle bundle) {
                // 激励
                if (listener != null
                        && listener instanceof VideoAdEventListener) {
                    ((VideoAdEventListener) listener).onRewarded();
                }
            }
        });

    }

    @Override
    public final void showInteractionAd(final Activity activity, Map<String, Object> localMap, int flag, String selfCustomData, final String sceneId, String scenarioId) {
        // Same guard as the reward path: missing activity or released object fails without an SDK
        // call.
        if (activity == null || adObject == null) {
            if (listener != null) {
                listener.onShowFailed(ErrorFactory.create("", "DSP Model is empty"));
            }
            return;
        }

        // Unlike the reward path, these events go to any AdEventListener, and an SDK failure
        // becomes onShowFailed carrying the SDK's message.
        adObject.showInteractionAd(activity, new AdRequestParam.ADInteractionListener() {
            @Override
            public void onADExposed() {
                //广告展示
                if (listener != null) {
                    listener.onAdShow(new AdEventInfo());
                }
            }

            @Override
            public void onAdClick() {
                //广告点击
                if (listener != null) {
                    listener.onAdClick(new AdEventInfo());
                }
            }

            @Override
            public void onAdClose(Bundle bundle) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String s) {
                if (listener != null) {
                    listener.onShowFailed(ErrorFactory.create("", "Callback VideoError," + s));
                }
            }
        });

    }

    @Override
    public final void showSplashAd(final ViewGroup parentViewGroup, final Map<String, Object> localMap, boolean sendMsg) {
        // A missing parent or released object ends the splash through onAdClosed rather than a
        // show failure, and no close_scene is written.
        if (parentViewGroup == null || adObject == null) {
            if (listener != null) {
                listener.onAdClosed();
            }
            return;
        }

        adObject.showSplashView(parentViewGroup, new IMultiAdObject.SplashEventListener() {

            @Override
            public void onObShow() {
                if (listener != null) {
                    listener.onAdShow(new AdEventInfo());
                }
            }

            @Override
            public void onObClicked() {
                if (listener != null) {
                    listener.onAdClick(new AdEventInfo());
                }
            }

            @Override
            public void onObTimeOver() {
                // close_scene records how the splash ended, 2 here for time running out and 1 for
                // a skip, and is written before onAdClosed runs; localMap must be non-null when
                // either event fires.
                localMap.put("close_scene", 2);
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onObSkip() {
                localMap.put("close_scene", 1);
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });

    }

    @Override
    public final View getAdView(Context context) {
        // No standalone view is offered; callers always get null.
        return null;
    }

    @Override
    public final NativeAdDelegate getNativeAdDelegate(Context context, BaseOffer offer, AdRequestExtra extra, boolean isNative) {
        // While delegate is null, each call builds a new QmNativeAdDelegate from the current
        // adObject, so repeated calls get separate instances.
        if (delegate == null) {
            return new QmNativeAdDelegate(context, adObject, offer, extra, isNative);
        }
        return delegate;
    }
}
