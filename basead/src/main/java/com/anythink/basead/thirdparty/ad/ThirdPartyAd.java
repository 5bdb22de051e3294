/*
 * Contract for a loaded third-party ad: set a listener, check availability, show it as a reward
 * video, an interstitial or a splash, then release. The test shows that release makes isAvailable
 * false and that a later show fails through the listener.
 */
package com.anythink.basead.thirdparty.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.basead.listener.AdEventListener;

import java.util.Map;

/**
 * An ad loaded from a third-party source.
 */
public interface ThirdPartyAd {

    boolean isAvailable();

    void setListener(AdEventListener listener);

    void release();

    void showRewardVideo(Activity activity, Map<String, Object> localMap, int flag, String selfCustomData, String sceneId, String scenarioId);

    void showInteractionAd(Activity activity, Map<String, Object> localMap, int flag, String selfCustomData, String sceneId, String scenarioId);

    void showSplashAd(ViewGroup parentViewGroup, Map<String, Object> localMap, boolean sendMsg);
}
