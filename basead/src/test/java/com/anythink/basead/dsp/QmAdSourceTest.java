/*
 * Tests QmAdSource and the QmDspAd it loads under Robolectric: bidding tokens per format, the
 * privacy flags the DSP SDK is initialised with, load failures with code 30008, the order of
 * listener callbacks for reward, interstitial and splash shows, failure after release, and the
 * native delegate. Each test begins with a fresh activity, ATSDK initialised, personalised ads and
 * device info allowed, and the QmAdSource singleton cleared through reflection so the DSP SDK is
 * initialised anew. Events records callbacks as strings so whole sequences compare with one
 * assertEquals.
 */
package com.anythink.basead.dsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.basead.c.f;
import com.anythink.basead.listener.AdEventInfo;
import com.anythink.basead.listener.AdEventListener;
import com.anythink.basead.listener.VideoAdEventListener;
import com.anythink.basead.thirdparty.ad.ThirdPartyAd;
import com.anythink.basead.thirdparty.load.callback.OfferLoadCallback;
import com.anythink.core.api.ATSDK;
import com.anythink.core.common.base.PrivacyConfig;
import com.anythink.core.common.base.SDKContext;
import com.anythink.core.common.entity.AdRequestExtra;
import com.anythink.core.common.entity.AdxOffer;
import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QmAdSourceTest {

    /**
     * Ad entry JSON keyed by "262" with slot_id abc; extra() passes it as adSourceParams.
     */
    private static final String ENTRY = "{\"262\":{\"slot_id\":\"abc\"}}";

    /**
     * Has a null setting and a non-empty adm; the load test shows an empty adm fails instead.
     */
    private final AdxOffer offer = new AdxOffer("offer-1", null, "adm-1");
    private Activity activity;

    /** Records what an ad source or ad tells its listener, in order. */
    static class Events implements OfferLoadCallback, AdEventListener {
        final List<String> list = new ArrayList<>();
        /**
         * When set, onAdClosed also records close_scene from the map given to showSplashAd, which
         * the ad fills: 2 on a normal close and 1 when skipped.
         */
        Map<String, Object> localMap;
        /**
         * The last ad delivered by onLoaded; stays null when loading fails.
         */
        ThirdPartyAd ad;

        public void onLoaded(AdxOffer offer, ThirdPartyAd ad) {
            this.ad = ad;
            list.add("loaded " + offer.getOfferId());
        }

        public void onLoadFailed(AdxOffer offer, f error) {
            list.add("load failed " + error.c());
        }

        public void onAdShow(AdEventInfo info) {
            list.add("show");
        }

        public void onAdClick(AdEventInfo info) {
            list.add("click");
        }

        public void onAdClosed() {
            list.add(localMap == null ? "closed" : "closed " + localMap.get("close_scene"));
        }

        public void onShowFailed(f error) {
            list.add("show failed " + error.c());
        }
    }

    /**
     * Needed for reward shows: play start, rewarded and play end reach only a
     * VideoAdEventListener.
     */
    static class VideoEvents extends Events implements VideoAdEventListener {
        public void onVideoAdPlayStart() {
            list.add("play start");
        }

        public void onVideoAdPlayEnd() {
            list.add("play end");
        }

        public void onRewarded() {
            list.add("rewarded");
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ATSDK.init(activity.getApplication(), "app-1", "key-1");
        // 0 allows personalised ads, which the init log shows as personalRecommend=true; 2 gives
        // false.
        ATSDK.setPersionalizedAdStatus(0);
        PrivacyConfig.getInstance(activity).setDeviceInfoAllowed(true);
        // Called with no names, so no device item is forbidden; tests that name imsi or android_id
        // see phoneState or androidId turn false.
        SDKContext.getInstance().setForbiddenDeviceInfo();
        // Runs last so the singleton reset and log clear follow all the setup above.
        resetSource();
    }

    /** The source is a process-wide singleton that initialises the DSP SDK once: start anew. */
    private static void resetSource() throws Exception {
        Field instance = QmAdSource.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance build a new source, which
        // initialises the DSP SDK again and logs it once.
        instance.set(null, null);
        // Cleared so initLog counts only this test's initialisation.
        ShadowLog.clear();
    }

    private static String initLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AiClkAdManager");
        // Exactly one init log shows the SDK was initialised once however many tokens were asked
        // for.
        assertEquals("initialised once", 1, logs.size());
        return logs.get(0).msg;
    }

    private Events load(AdxOffer offer, AdRequestExtra extra, Events events) {
        QmAdSource.getInstance().loadOffer(offer, extra, events);
        return events;
    }

    private static AdRequestExtra extra(int format) {
        AdRequestExtra extra = new AdRequestExtra();
        extra.format = format;
        extra.adSourceParams = ENTRY;
        return extra;
    }

    @Test
    public void biddingTokensAreMadeForTheMappedAdType() throws Exception {
        // Pairs of ad format and the DSP adType the token must be made for: 0 to 3, 1 to 4, 3 to
        // 2, 4 to 6.
        int[][] formats = {{0, 3}, {1, 4}, {3, 2}, {4, 6}};
        for (int[] format : formats) {
            JSONArray tokens = QmAdSource.getInstance().getBiddingTokens(ENTRY, format[0]);
            assertEquals(1, tokens.length());
            assertEquals("abc", tokens.getJSONObject(0).getString("slot_id"));
            // The expected token is made through the DSP SDK with slot abc and the mapped adType,
            // for format 1 adType 4, and compared with what the source returned.
            String expected = AiClkAdManager.getInstance().createAdRequest()
                    .getBiddingToken(new AdRequestParam.Builder().adslotID("abc").adType(format[1]).build());
            assertEquals(expected, tokens.getJSONObject(0).getString("token"));
        }
        // Format 2 has no mapping and gives an empty array, not null.
        assertEquals(0, QmAdSource.getInstance().getBiddingTokens(ENTRY, 2).length());
        // Five token calls but one initialisation, with personalisation and device info on; oaid
        // is empty and appList false in every case shown.
        assertEquals("init: personalRecommend=true, oaid=, androidId=true, appList=false, phoneState=true", initLog());
    }

    @Test
    public void entriesWithoutASlotIdGiveNoTokens() {
        // An entry without slot_id, an empty string and malformed JSON all give null rather than
        // an empty array.
        for (String entry : new String[]{"{\"262\":{}}", "", "{not json"}) {
            assertNull(entry, QmAdSource.getInstance().getBiddingTokens(entry, 1));
        }
        // No init log: no token can be made, and the DSP SDK is never initialised.
        assertTrue(ShadowLog.getLogsForTag("AiClkAdManager").isEmpty());
    }

    @Test
    public void theDspSdkIsInitialisedWithTheHostsPrivacySettings() throws Exception {
        // Status 2 turns personalRecommend off; forbidding imsi turns phoneState off but leaves
        // androidId on.
        ATSDK.setPersionalizedAdStatus(2);
        SDKContext.getInstance().setForbiddenDeviceInfo("imsi");
        QmAdSource.getInstance().getBiddingTokens(ENTRY, 1);
        assertEquals("init: personalRecommend=false, oaid=, androidId=true, appList=false, phoneState=false", initLog());

        resetSource();
        // Forbidding android_id turns androidId off and phoneState back on, while
        // personalRecommend stays off because status 2 still holds.
        SDKContext.getInstance().setForbiddenDeviceInfo("android_id");
        QmAdSource.getInstance().getBiddingTokens(ENTRY, 1);
        assertEquals("init: personalRecommend=false, oaid=, androidId=false, appList=false, phoneState=true", initLog());

        resetSource();
        // With device info disallowed in PrivacyConfig, androidId and phoneState are both off
        // whatever item is forbidden.
        PrivacyConfig.getInstance(activity).setDeviceInfoAllowed(false);
        QmAdSource.getInstance().getBiddingTokens(ENTRY, 1);
        assertEquals("init: personalRecommend=false, oaid=, androidId=false, appList=false, phoneState=false", initLog());
    }

    @Test
    public void anOfferLoadsIntoAQmDspAd() {
        Events events = load(offer, extra(1), new Events());
        assertEquals(List.of("loaded offer-1"), events.list);
        assertTrue(events.ad instanceof QmDspAd);
    }

    @Test
    public void offersThatCantLoadFailWithCode30008() {
        // Three failure paths share code 30008: an empty adm, format 2, which loadOffer rejects as
        // unsupported, and a null extra, whose message is matched only by its prefix.
        assertEquals(List.of("load failed code[30008],desc[Adx DSP SDK Offer is empty.]"),
                load(new AdxOffer("offer-2", null, ""), extra(1), new Events()).list);
        assertEquals(List.of("load failed code[30008],desc[Adx DSP SDK Offer load fail:with unsupport format:2]"),
                load(offer, extra(2), new Events()).list);
        List<String> nullExtra = load(offer, null, new Events()).list;
        assertEquals(1, nullExtra.size());
        assertTrue(nullExtra.get(0), nullExtra.get(0).startsWith("load failed code[30008],desc[Adx DSP SDK Offer with error:"));
    }

    private ThirdPartyAd loadedAd(Events listener) {
        // Each call loads a fresh ad with its own Events, so load records never mix into the
        // listener under test.
        ThirdPartyAd ad = load(offer, extra(1), new Events()).ad;
        ad.setListener(listener);
        return ad;
    }

    @Test
    public void aRewardVideoPlaysThrough() {
        VideoEvents video = new VideoEvents();
        loadedAd(video).showRewardVideo(activity, new HashMap<>(), 0, "", "", "");
        // A video listener sees the whole sequence, with rewarded before play end and the close
        // last.
        assertEquals(List.of("show", "play start", "rewarded", "play end", "closed"), video.list);

        Events plain = new Events();
        loadedAd(plain).showRewardVideo(activity, new HashMap<>(), 0, "", "", "");
        // A plain AdEventListener gets only show: neither the video events nor the close reach it.
        assertEquals(List.of("show"), plain.list);
    }

    @Test
    public void interstitialAndSplashReachAnyListener() {
        Events interstitial = new Events();
        loadedAd(interstitial).showInteractionAd(activity, new HashMap<>(), 0, "", "", "");
        // Interstitials report show and close to any AdEventListener.
        assertEquals(List.of("show", "closed"), interstitial.list);

        Events splash = new Events();
        splash.localMap = new HashMap<>();
        loadedAd(splash).showSplashAd(new FrameLayout(activity), splash.localMap, false);
        // The ad writes close_scene into the map passed to showSplashAd; a normal close gives 2.
        assertEquals(List.of("show", "closed 2"), splash.list);

        Events skipped = new Events();
        skipped.localMap = new HashMap<>();
        // Built directly around SkippingAdObject, whose splash calls onObShow and then onObSkip;
        // the skip closes with close_scene 1.
        QmDspAd skippedAd = new QmDspAd(new SkippingAdObject());
        skippedAd.setListener(skipped);
        skippedAd.showSplashAd(new FrameLayout(activity), skipped.localMap, false);
        assertEquals(List.of("show", "closed 1"), skipped.list);
    }

    @Test
    public void showingWithoutAnActivityOrAfterReleaseFails() {
        Events events = new Events();
        ThirdPartyAd ad = loadedAd(events);
        ad.showRewardVideo(null, new HashMap<>(), 0, "", "", "");
        ad.showInteractionAd(null, new HashMap<>(), 0, "", "", "");
        ad.showSplashAd(null, new HashMap<>(), false);
        // Shows with a null activity or parent leave the ad available; only release makes it
        // unavailable.
        assertTrue(ad.isAvailable());
        ad.release();
        assertFalse(ad.isAvailable());
        ad.showRewardVideo(activity, new HashMap<>(), 0, "", "", "");
        String failed = "show failed code[],desc[DSP Model is empty]";
        // The four shows and the release produce exactly this order, and the failure text is the
        // same with no activity as after release.
        assertEquals(List.of(failed, failed, "closed", failed), events.list);
    }

    @Test
    public void theNativeDelegateWrapsTheAdObject() {
        IMultiAdObject adObject = new SkippingAdObject();
        AdRequestExtra extra = extra(0);
        // The delegate must keep the very objects passed in, which assertSame checks by identity.
        QmNativeAdDelegate delegate = (QmNativeAdDelegate) new QmDspAd(adObject).getNativeAdDelegate(activity, offer, extra, true);
        assertSame(adObject, delegate.adObject);
        assertSame(offer, delegate.offer);
        assertSame(extra, delegate.extra);
    }

    /** A DSP ad object whose splash the user skips. */
    static class SkippingAdObject implements IMultiAdObject {
        public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
        }

        public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener) {
        }

        public void showSplashView(ViewGroup parent, SplashEventListener listener) {
            // A show followed by a skip, and nothing else, is what drives the close_scene 1 case.
            listener.onObShow();
            listener.onObSkip();
        }
    }
}
