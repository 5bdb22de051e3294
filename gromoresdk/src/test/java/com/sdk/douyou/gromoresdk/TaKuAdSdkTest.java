/*
 * Checks TaKuAdSdk by reading logs: ATSDK lines for initialisation, and DouYou lines for loads and
 * for the onResult calls the host receives. setUp clears the RewardVideoManagement singleton and
 * sets the Constant switch and ids and DouYou's application and context, which the plug-in reads
 * when it is built. Loads complete only when a test idles the main looper, so the order of show
 * calls and idle() decides whether an ad is ready.
 */
package com.sdk.douyou.gromoresdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DouYou;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaKuAdSdkTest {

    /**
     * The DouYou log line written each time a rewarded ad finishes loading; counting it counts
     * loads.
     */
    private static final String LOADED = "=========onRewardedVideoAdLoaded=========";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The plug-in's manager is a process-wide singleton: start each test without one.
        Field instance = RewardVideoManagement.class.getDeclaredField("groMoreManagement");
        instance.setAccessible(true);
        // The field is static, so null is passed as the object; this drops the manager left by an
        // earlier test.
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Constant.openAD = true;
        Constant.DY_TAKU_APPID = "app-1";
        Constant.DY_TAKU_APPKEY = "key-1";
        Constant.DY_TAKU_ADID = "placement-1";
        DouYou.getInstance().BaLe_application = activity.getApplication();
        DouYou.getInstance().context = activity;
    }

    /**
     * An empty prefix matches every message for the tag.
     */
    private static List<String> logs(String tag, String prefix) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    private static List<String> results() {
        return logs("DouYou", "onResult");
    }

    @Test
    public void initialisesTheAdSdkAndStartsTheFirstLoad() {
        new TaKuAdSdk(activity);
        // The SDK is initialised with the app id and key from Constant and then started, before
        // any load completes.
        assertEquals(List.of("init: appId=app-1, appKey=key-1", "start"), logs("ATSDK", ""));
        shadowOf(getMainLooper()).idle();
        // The first load finishes only once the looper runs.
        assertEquals(1, logs("DouYou", LOADED).size());
    }

    @Test
    public void withAdsOffNothingIsInitialisedOrShown() {
        Constant.openAD = false;
        new TaKuAdSdk(activity).showGroMoreAD("order-1", "uid-1", "role-1");
        shadowOf(getMainLooper()).idle();
        // With openAD false the constructor neither initialises ATSDK nor loads, and the show
        // reports nothing to the host.
        assertTrue(logs("ATSDK", "").isEmpty());
        assertTrue(logs("DouYou", LOADED).isEmpty());
        assertTrue(results().isEmpty());
    }

    @Test
    public void showsAReadyAdRewardsTheHostAndLoadsTheNext() {
        TaKuAdSdk sdk = new TaKuAdSdk(activity);
        sdk.showGroMoreAD("order-1", "uid-1", "role-1");
        // Checked before idling: the constructor's load has not finished, so this show only starts
        // another load, and idling then completes both.
        assertTrue("no ad was ready yet", results().isEmpty());
        shadowOf(getMainLooper()).idle();
        assertEquals(2, logs("DouYou", LOADED).size());

        sdk.showGroMoreAD("order-1", "uid-1", "role-1");
        // Result 51 with an empty message is what a shown ad gives the host.
        assertEquals(List.of("onResult: 51, "), results());
        shadowOf(getMainLooper()).idle();
        assertEquals("play start loads the next ad", 3, logs("DouYou", LOADED).size());
    }

    @Test
    public void aPlayFailureReportsItsErrorToTheHost() {
        // With no context on DouYou the play fails, and the error reaches the host in AdError's
        // full-error-info format, code:[ 4001 ]desc:[ activity is null ] followed by the platform
        // fields.
        DouYou.getInstance().context = null;
        TaKuAdSdk sdk = new TaKuAdSdk(activity);
        shadowOf(getMainLooper()).idle();
        sdk.showGroMoreAD("order-1", "uid-1", "role-1");
        List<String> results = results();
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("onResult: 42, code:[ 4001 ]desc:[ activity is null ]"));
    }

    @Test
    public void supportsOnlyShowAndClose() {
        // isSupportMethod needs no activity, so the no-argument constructor is enough.
        TaKuAdSdk sdk = new TaKuAdSdk();
        assertTrue(sdk.isSupportMethod("showGroMoreAD"));
        assertTrue(sdk.isSupportMethod("closeGroMoreAD"));
        assertFalse(sdk.isSupportMethod("showBannerAD"));
    }
}
