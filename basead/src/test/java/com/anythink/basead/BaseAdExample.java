/*
 * Runs under Robolectric as one test that drives the library as a host app would, printing results
 * and making no assertions. It points tracking at a local server, initialises ATSDK, asks
 * QmAdSource for bidding tokens, loads and shows a reward video, sends an error report and a JSON
 * post, and plays a video through VideoPlayerHolder by advancing the main looper's clock.
 */
package com.anythink.basead;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.basead.c.f;
import com.anythink.basead.dsp.QmAdSource;
import com.anythink.basead.listener.AdEventInfo;
import com.anythink.basead.listener.VideoAdEventListener;
import com.anythink.basead.request.ErrorReportRequest;
import com.anythink.basead.request.JsonPostRequest;
import com.anythink.basead.thirdparty.ad.ThirdPartyAd;
import com.anythink.basead.thirdparty.load.callback.OfferLoadCallback;
import com.anythink.basead.ui.animplayerview.BasePlayerView;
import com.anythink.basead.ui.component.VideoPlayerHolder;
import com.anythink.core.api.ATSDK;
import com.anythink.core.common.entity.AdRequestExtra;
import com.anythink.core.common.entity.AdxOffer;
import com.anythink.core.common.entity.OfferSetting;
import com.anythink.core.common.g.am;
import com.anythink.core.common.g.ao;
import com.anythink.core.common.g.n;
import com.anythink.core.common.s.b.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tracking.TrackingServer;

/**
 * The host's part: the tracking server and the ad core, then the ad source, the tracking
 * requests and the video player as the host calls them. The tracking server prints what arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdExample {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to stdout so library logs appear among the printed lines.
        ShadowLog.stream = System.out;
        TrackingServer server = new TrackingServer();
        // The tracking address is passed as a system property and is set before the SDK starts.
        System.setProperty("anythink.tracking.url", server.url(TrackingServer.TRACKING_PATH));
        // setup() takes the activity through create, start and resume so it can host shows and
        // views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ATSDK.init(activity.getApplication(), "example-app", "example-key");

        QmAdSource source = QmAdSource.getInstance();
        // Entries are JSON keyed by "262" holding a slot_id, and the second argument is the ad
        // format; the test shows formats 1 and 4 each give one token.
        System.out.println("tokens: " + source.getBiddingTokens("{\"262\":{\"slot_id\":\"slot-a\"}}", 1));
        System.out.println("tokens: " + source.getBiddingTokens("{\"262\":{\"slot_id\":\"slot-b\"}}", 4));
        // No slot_id, so this prints tokens: null.
        System.out.println("tokens: " + source.getBiddingTokens("{\"262\":{}}", 1));

        AdRequestExtra extra = new AdRequestExtra();
        extra.format = 1;
        extra.adSourceParams = "{\"262\":{\"slot_id\":\"slot-a\"}}";
        // The test shows loading completes before loadOffer returns, so onLoaded shows the ad
        // right away.
        source.loadOffer(new AdxOffer("offer-1", new OfferSetting(), "adm"), extra, new OfferLoadCallback() {
            public void onLoaded(AdxOffer offer, ThirdPartyAd ad) {
                ad.setListener(new Printer());
                // Printer is a VideoAdEventListener, so the reward show also reports play start,
                // rewarded and play end around the show and close.
                ad.showRewardVideo(activity, new HashMap<>(), 0, "", "", "");
            }

            public void onLoadFailed(AdxOffer offer, f error) {
                System.out.println("load failed: " + error.c());
            }
        });

        OfferSetting setting = new OfferSetting();
        // Format 1 is listed, so UserAgentChecker lets format-1 requests carry the User-Agent
        // header.
        setting.userAgentFormats.add(1);
        am ad = new am("offer-2", setting, "example-video.mp4", new ao(Map.of(5, "progress-5")));
        new ErrorReportRequest(1, server.url("/track/error?offer={offer}"), ad, Map.of("offer", "offer-2")).send();
        new JsonPostRequest(1, ad, "{\"event\":\"example\"}", Map.of("offer_id", "offer-2")).send();

        // Registers an 8000 ms video with no preparation delay for the shadow player at the ad's
        // data source; quartiles then fall at 2000, 4000 and 6000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.D()), new ShadowMediaPlayer.MediaInfo(8000, 0));
        FrameLayout root = new FrameLayout(activity);
        BasePlayerView player = new BasePlayerView(activity);
        // getIdentifier looks the id up by name and returns 0 when the app's resources have no
        // such id.
        player.setId(activity.getResources().getIdentifier("myoffer_player_view_id", "id", activity.getPackageName()));
        root.addView(player);
        VideoPlayerHolder holder = new VideoPlayerHolder(root, new n(), ad);
        // Each call gives a fresh j whose video record is a new k with every field 0, plus an
        // empty extra.
        holder.setDataProvider(new VideoPlayerHolder.DataProvider() {
            public com.anythink.basead.c.j getEventInfo() {
                com.anythink.basead.c.j eventInfo = new com.anythink.basead.c.j();
                eventInfo.h = new com.anythink.basead.c.k();
                return eventInfo;
            }

            public com.anythink.basead.c.a getExtraInfo() {
                return new com.anythink.basead.c.a();
            }
        });
        holder.initPlayer(false, null);
        holder.play();
        // Advancing the main looper 9 s runs preparation, every 500 ms progress tick and the
        // completion of the 8 s video.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        System.out.println("video record: " + holder.buildVideoRecord(true));
        // The tracking reports go out on the ad core's worker thread: wait for them.
        CountDownLatch sent = new CountDownLatch(1);
        // The latch task goes on the same b worker as the reports, and await gives up after 10
        // seconds so the run can't hang.
        b.a().a(sent::countDown, 0, true);
        sent.await(10, TimeUnit.SECONDS);
        // Stopped only after the wait, so reports that arrive late still reach the server.
        server.stop();
    }

    /**
     * Prints each callback; implementing the video interface is what lets a reward show report its
     * play events.
     */
    static class Printer implements VideoAdEventListener {
        public void onAdShow(AdEventInfo info) {
            System.out.println("ad shown");
        }

        public void onAdClick(AdEventInfo info) {
            System.out.println("ad clicked");
        }

        public void onAdClosed() {
            System.out.println("ad closed");
        }

        public void onShowFailed(f error) {
            System.out.println("show failed: " + error.c());
        }

        public void onVideoAdPlayStart() {
            System.out.println("video play start");
        }

        public void onVideoAdPlayEnd() {
            System.out.println("video play end");
        }

        public void onRewarded() {
            System.out.println("rewarded");
        }
    }
}
