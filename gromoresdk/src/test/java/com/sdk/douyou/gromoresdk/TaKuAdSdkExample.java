/*
 * Runs the plug-in as a host game would, printing instead of asserting. It sets the ad switch and
 * ids in Constant and the application and context on DouYou, builds TaKuAdSdk, asks which methods
 * it supports and shows two ads.
 */
package com.sdk.douyou.gromoresdk;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DouYou;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host game's part: its settings, application and activity, then the plug-in as the host
 * loads and calls it. What the host receives is logged under the tag DouYou.
 */
@RunWith(RobolectricTestRunner.class)
public class TaKuAdSdkExample {

    @Test
    public void run() {
        // Sends every log line to standard output, so the DouYou callbacks the host receives
        // appear in the run's output.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Constant.openAD = true;
        Constant.DY_TAKU_APPID = "example-app";
        Constant.DY_TAKU_APPKEY = "example-key";
        Constant.DY_TAKU_ADID = "example-placement";
        DouYou.getInstance().BaLe_application = activity.getApplication();
        DouYou.getInstance().context = activity;

        TaKuAdSdk sdk = new TaKuAdSdk(activity);
        System.out.println("isSupportMethod(showGroMoreAD): " + sdk.isSupportMethod("showGroMoreAD"));
        System.out.println("isSupportMethod(showBannerAD): " + sdk.isSupportMethod("showBannerAD"));
        // Lets the load started by the constructor finish, so the first show finds an ad ready.
        shadowOf(getMainLooper()).idle();
        sdk.showGroMoreAD("order-1", "uid-1", "role-1");
        // The next ad is still loading: this one only starts a load.
        sdk.showGroMoreAD("order-2", "uid-1", "role-1");
        // Runs what the two shows posted, including the load they started.
        shadowOf(getMainLooper()).idle();
    }
}
