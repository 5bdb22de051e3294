/*
 * Drives VideoPlayerHolder through playback on Robolectric's paused main looper, with
 * ShadowMediaPlayer serving a ten-second video and a TrackingServer receiving every event report.
 * Each test builds a holder over root, whose second child is a BasePlayerView, then moves
 * simulated time with run(). It then collects what the holder produced: callback notices in
 * statuses, event types and bodies through events(), and log lines through logs(). events() parses
 * every body received since setUp, so its list keeps growing across calls within one test.
 */
package com.anythink.basead.ui.component;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.anythink.basead.c.j;
import com.anythink.basead.c.k;
import com.anythink.basead.ui.animplayerview.AlbumScaleAnimPlayerView;
import com.anythink.basead.ui.animplayerview.BasePlayerView;
import com.anythink.basead.ui.animplayerview.EmptyAnimPlayer;
import com.anythink.basead.ui.animplayerview.GuideToClickAnimPlayerView;
import com.anythink.basead.ui.animplayerview.RedPacketAnimPlayerView;
import com.anythink.basead.ui.animplayerview.ViewPagerAnimPlayerView;
import com.anythink.basead.ui.animplayerview.WebLandpagePlayerView;
import com.anythink.core.common.entity.OfferSetting;
import com.anythink.core.common.g.am;
import com.anythink.core.common.g.ao;
import com.anythink.core.common.g.n;
import com.anythink.core.common.s.b.b;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import tracking.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerHolderTest {

    private static final String VIDEO = "ad-video.mp4";

    private TrackingServer server;
    private Activity activity;
    private FrameLayout root;
    private am ad;
    /**
     * Filled by callback in call order and never cleared during a test, so a replay's entries
     * follow the first run's.
     */
    private final List<String> statuses = new ArrayList<>();
    /**
     * Rebuilt by each events() call, so reports.get(i) is the body behind events().get(i).
     */
    private final List<JSONObject> reports = new ArrayList<>();

    /**
     * Records the holder's length and status notices as text so a test can compare their order,
     * for example "length 10000" from the media info set in setUp.
     */
    private final com.anythink.basead.ui.d.a callback = new com.anythink.basead.ui.d.a() {
        public void a(long videoLength) {
            statuses.add("length " + videoLength);
        }

        public void a(int videoStatus) {
            statuses.add("status " + videoStatus);
        }
    };

    /**
     * Hands the holder a new object on every call rather than a shared one.
     */
    private final VideoPlayerHolder.DataProvider provider = new VideoPlayerHolder.DataProvider() {
        public j getEventInfo() {
            j eventInfo = new j();
            eventInfo.h = new k();
            return eventInfo;
        }

        public com.anythink.basead.c.a getExtraInfo() {
            return new com.anythink.basead.c.a();
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new TrackingServer();
        System.setProperty("anythink.tracking.url", server.url(TrackingServer.TRACKING_PATH));
        // Registers the video with a 10000 ms duration and no preparation delay, so it prepares at
        // once and completes after 10 s of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(10000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        // A plain view keeps index 0, so the tests can check that switching player views leaves
        // the player at index 1.
        root.addView(new View(activity));
        BasePlayerView player = new BasePlayerView(activity);
        player.setId(com.anythink.core.common.s.j.a(activity, "myoffer_player_view_id", "id"));
        root.addView(player);
        // The progress map has keys 3 and 6; the play-through test expects one 0x20 report for
        // each, with video.i equal to the key.
        ad = new am("offer-1", new OfferSetting(), VIDEO, new ao(Map.of(3, "progress-3", 6, "progress-6")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VideoPlayerHolder holder(int mode) {
        VideoPlayerHolder holder = new VideoPlayerHolder(root, new n(), ad, mode);
        holder.setCallback(callback);
        holder.setDataProvider(provider);
        return holder;
    }

    /**
     * The paused main looper runs nothing by itself: idleFor advances its clock and runs every
     * task due within the given time, which is what drives the media player's progress and
     * completion.
     */
    private static void run(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The event types that reached the tracking server, once the worker has sent all. */
    private List<Integer> events() throws Exception {
        // The 10 second bound makes a stalled worker fail the test instead of hanging it.
        CountDownLatch sent = new CountDownLatch(1);
        b.a().a(sent::countDown, 0, true);
        assertTrue(sent.await(10, SECONDS));
        List<Integer> events = new ArrayList<>();
        reports.clear();
        // Reads every request received since setUp, not only new ones, so indexes keep counting
        // across calls: after a full play the replay's events start at index 9.
        for (TrackingServer.Request request : server.received) {
            JSONObject report = new JSONObject(request.body);
            assertEquals("offer-1", report.getString("offer_id"));
            events.add(report.getInt("event"));
            reports.add(report);
        }
        return events;
    }

    /**
     * Unlike the tracking test's log(), this returns every message for the tag, including none,
     * without a count check.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void aVideoPlaysThroughAndEachEventIsReported() throws Exception {
        VideoPlayerHolder holder = holder(1);
        holder.initPlayer(false, null);
        holder.play();
        run(11000);
        // A clean play gives the length once, then statuses 101 and 107, with nothing between
        // them.
        assertEquals(List.of("length 10000", "status 101", "status 107"), statuses);
        assertEquals(List.of(0x01, 0x02, 0x20, 0x03, 0x20, 0x04, 0x05, 0x1F, 0x23), events());
        // Indexes 2 and 4 are the two 0x20 events; their video.i values 3 and 6 are the keys of
        // the progress map.
        assertEquals(3, reports.get(2).getJSONObject("video").getInt("i"));
        assertEquals(6, reports.get(4).getJSONObject("video").getInt("i"));
        assertTrue(holder.isPlayCompletion());
        k record = holder.buildVideoRecord(true);
        assertEquals(List.of(10L, 0L, 10L, 1L, 1L, 0L, 1L), List.of(record.a, record.b, record.c, record.d, record.e, record.u, record.l));

        holder.replay();
        run(11000);
        // events() now returns all 16 reports; the replay's are the last 7, starting with 0x0E and
        // holding no 0x20, so progress points are not sent a second time.
        assertEquals(List.of(0x0E, 0x02, 0x03, 0x04, 0x05, 0x1F, 0x23), events().subList(9, 16));
        // The replay adds only its completion after the first run's three entries, so index 3 is
        // status 107.
        assertEquals("status 107", statuses.get(3));
    }

    @Test
    public void pauseResumeMuteStopAndReleaseAreReported() throws Exception {
        VideoPlayerHolder holder = holder(1);
        // run(2000) moves the position to 2000 ms, which the pause log below reports together with
        // the 10000 ms length.
        BasePlayerView player = holder.initPlayer(true, null);
        holder.play();
        run(2000);
        holder.pauseAndReport(7);
        holder.play();
        holder.setMute(false);
        holder.setMute(true);
        holder.stop();
        // After stop the player view holds no children.
        assertEquals(List.of(0x01, 0x0B, 0x0F, 0x0D, 0x0C, 0x10), events());
        assertEquals(0, player.getChildCount());
        assertEquals(List.of("pause: offerId=offer-1, type=7, position=2000, length=10000, requestTime=0, responseTime=0"),
                logs("PlayTimeReport"));

        // The release with type 9 writes a second PlayTimeReport line; the one made after
        // playTimeReportOff is set writes none, so the count stays at 2.
        holder.releaseAndReport(9);
        ad.playTimeReportOff = true;
        holder.releaseAndReport(10);
        // Called only to wait for the worker before the logs are counted; its result is not
        // needed.
        events();
        assertEquals(2, logs("PlayTimeReport").size());
        assertTrue(logs("PlayTimeReport").get(1).startsWith("release: offerId=offer-1, type=9,"));
    }

    @Test
    public void aVideoThatCantBePlayedIsReportedAsFailed() throws Exception {
        // Preparing broken.mp4 throws this IOException, so initPlayer fails on its own without any
        // play call.
        ShadowMediaPlayer.addException(DataSource.toDataSource("broken.mp4"), new IOException("unreadable"));
        ad = new am("offer-1", new OfferSetting(), "broken.mp4", null);
        holder(2).initPlayer(false, null);
        assertEquals(List.of("status 108"), statuses);
        assertEquals(List.of(0x11), events());
        JSONObject video = reports.get(0).getJSONObject("video");
        assertEquals(2, video.getInt("u"));
        assertEquals(4, video.getInt("l"));
        assertEquals(List.of("drop: broken.mp4"), logs("VideoCache"));
    }

    @Test
    public void switchingPlayerViewsKeepsTheirPlaceAndOnlyTheWebViewOpensPages() {
        VideoPlayerHolder holder = holder(1);
        // Each pair is a type code and the view class switchPlayerView must build for it; 0x42
        // matches none of the other codes and gets EmptyAnimPlayer, as 0x01 does.
        Object[][] kinds = {{0x01, EmptyAnimPlayer.class}, {0x02, GuideToClickAnimPlayerView.class},
                {0x03, RedPacketAnimPlayerView.class}, {0x04, ViewPagerAnimPlayerView.class},
                {0x05, AlbumScaleAnimPlayerView.class}, {0x42, EmptyAnimPlayer.class}, {0x65, WebLandpagePlayerView.class}};
        for (Object[] kind : kinds) {
            // Checked before each switch, so only the WebLandpagePlayerView, built last, may open
            // a page.
            assertFalse(holder.openLandpage("https://landing.example/page", null));
            holder.switchPlayerView((Integer) kind[0]);
            assertSame(kind[1], holder.getPlayerView().getClass());
            // The new view replaces the old one at index 1 instead of being appended, so the child
            // count stays at 2.
            assertSame(holder.getPlayerView(), root.getChildAt(1));
            assertEquals(2, root.getChildCount());
        }
        WebView webView = (WebView) holder.getPlayerView().getChildAt(0);
        // An empty url is refused even by the web view.
        assertFalse(holder.openLandpage("", null));
        assertTrue(holder.openLandpage("https://landing.example/page", null));
        assertEquals("https://landing.example/page", shadowOf(webView).getLastLoadedUrl());

        List<Uri[]> chosen = new ArrayList<>();
        // Acts as a page asking for a file: the chrome client starts an activity for a result, and
        // that result is handed back through holder.onActivityResult with the request code it
        // used.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, chosen::add, new FileChooser());
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        Uri file = Uri.parse("content://files/1");
        holder.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, chosen.size());
        // List.of on a Uri[] spreads the array, so this compares the delivered array's contents
        // with the single chosen file.
        assertEquals(List.of(file), List.of(chosen.get(0)));
    }

    /** A page's request for a file. */
    static class FileChooser extends WebChromeClient.FileChooserParams {
        /**
         * Fixed answers for the abstract methods: open mode, no accept types, no capture, and no
         * title or filename hint.
         */
        public int getMode() {
            return MODE_OPEN;
        }

        public String[] getAcceptTypes() {
            return new String[0];
        }

        public boolean isCaptureEnabled() {
            return false;
        }

        public CharSequence getTitle() {
            return null;
        }

        public String getFilenameHint() {
            return null;
        }

        public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT);
        }
    }
}
