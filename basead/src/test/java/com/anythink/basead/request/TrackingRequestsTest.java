/*
 * Checks the tracking requests against a local TrackingServer. ErrorReportRequest sends a GET of a
 * url whose {name} placeholders are filled from a map. JsonPostRequest sends a gzipped JSON POST
 * to the address AddressProvider reads from the anythink.tracking.url property. setUp points that
 * property at the server before each test, and one test repoints it at a closed port to force a
 * failure. Error answers and failures show up only as log lines from ErrorUrlRecorder,
 * FailedRequestRecorder and AgentEventReporter, which the tests read back through ShadowLog.
 */
package com.anythink.basead.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.anythink.core.common.entity.BaseOffer;
import com.anythink.core.common.entity.OfferSetting;
import com.anythink.core.common.utils.DeviceInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import tracking.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class TrackingRequestsTest {

    private TrackingServer server;
    private BaseOffer offer;

    @Before
    public void setUp() throws Exception {
        server = new TrackingServer();
        System.setProperty("anythink.tracking.url", server.url("/track/event"));
        OfferSetting setting = new OfferSetting();
        // Format 3 is the one allowed the User-Agent header, so requests built with format 3 carry
        // it and those built with format 1 do not.
        setting.userAgentFormats.add(3);
        offer = new BaseOffer("offer-1", setting);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails unless the tag logged exactly once, so it also proves a recorder was not called twice;
     * calling it again for the same tag returns the same message.
     */
    private static String log(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        assertEquals(tag, 1, logs.size());
        return logs.get(0).msg;
    }

    @Test
    public void anErrorReportIsAGetOfTheFilledInUrl() {
        String url = server.url("/track/error?id={id}&scene={scene}");
        new ErrorReportRequest(3, url, offer, Map.of("id", "7", "scene", "main")).send();
        new ErrorReportRequest(1, url, offer, Map.of("id", "8", "scene", "main")).send();
        // Both requests reach the server, including the format 1 one sent without the User-Agent
        // header.
        assertEquals(2, server.received.size());
        TrackingServer.Request allowed = server.received.get(0);
        assertEquals("GET", allowed.method);
        assertEquals("/track/error?id=7&scene=main", allowed.uri);
        assertEquals(List.of(DeviceInfo.getUserAgent()), allowed.headers.get("User-Agent"));
        assertNotEquals(List.of(DeviceInfo.getUserAgent()), server.received.get(1).headers.get("User-Agent"));
    }

    @Test
    public void anErrorStatusIsRecordedOnlyWhenCheckIsEnabled() {
        ErrorReportRequest checked = new ErrorReportRequest(3, server.url("/missing/{id}"), offer, Map.of("id", "7"));
        checked.setCheckEnabled(true);
        checked.send();
        // Same error path without setCheckEnabled: log() below demands a single ErrorUrlRecorder
        // line, so this request must record nothing.
        new ErrorReportRequest(3, server.url("/missing/{id}"), offer, Map.of("id", "8")).send();
        // The recorder's extra is the request headers written as a JSON object; for this one-entry
        // map org.json gives the same text the request produced.
        String headers = new JSONObject(Map.of("User-Agent", DeviceInfo.getUserAgent())).toString();
        assertEquals("record: url=" + server.url("/missing/7") + ", extra=" + headers + ", offerId=offer-1",
                log("ErrorUrlRecorder"));
    }

    @Test
    public void aJsonPostIsAGzippedPostOfTheBodyAndExtras() throws Exception {
        new JsonPostRequest(3, offer, "{\"event\":5}", Map.of("offer_id", "offer-1")).send();
        assertEquals(1, server.received.size());
        TrackingServer.Request post = server.received.get(0);
        assertEquals("POST", post.method);
        assertEquals("/track/event", post.uri);
        assertEquals(List.of("gzip"), post.headers.get("Content-Encoding"));
        assertEquals(List.of(DeviceInfo.getUserAgent()), post.headers.get("User-Agent"));
        JSONObject body = new JSONObject(post.body);
        assertEquals(5, body.getInt("event"));
        assertEquals("offer-1", body.getString("offer_id"));

        // An empty body still posts, as a JSON object holding only the extras.
        new JsonPostRequest(3, offer, "", Map.of("offer_id", "offer-2")).send();
        assertEquals("{\"offer_id\":\"offer-2\"}", server.received.get(1).body);
    }

    @Test
    public void aScenarioSetOnceTheUrlIsBuiltGoesIntoTheBody() throws Exception {
        JsonPostRequest request = new JsonPostRequest(1, offer, "{\"event\":5}", new HashMap<>());
        // Builds the url first, so a scenario set afterwards must still reach getContent; that
        // content is gzip bytes, which is why it is inflated before parsing.
        request.getUrl();
        request.setScenario("scenario-1");
        byte[] content = new GZIPInputStream(new ByteArrayInputStream(request.getContent())).readAllBytes();
        assertEquals("scenario-1", new JSONObject(new String(content, StandardCharsets.UTF_8)).getString("scenario"));
    }

    @Test
    public void aPostThatCantReachTheServerIsRecordedAndReported() throws Exception {
        int closedPort;
        // Binding to port 0 gets a free loopback port, and closing the socket at once leaves a
        // port nothing listens on, so the POST fails with a ConnectException.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/track/event";
        System.setProperty("anythink.tracking.url", url);
        new JsonPostRequest(1, offer, "{\"event\":5}", new HashMap<>()).send();
        String recorded = log("FailedRequestRecorder");
        // Format 1 omits the User-Agent header, so only the two content headers are recorded, with
        // the slash in the content type escaped by org.json; the timestamp varies, so only the
        // text before it is checked.
        assertTrue(recorded, recorded.startsWith("record: type=1, url=" + url
                + ", headers={\"Content-Encoding\":\"gzip\",\"Content-Type\":\"application\\/json;charset=utf-8\"}, body={\"event\":5}, timestamp="));
        // Both asserts read the one AgentEventReporter line: its start gives the failure type and
        // exception name, its end the url used as request id and an empty placement id.
        assertTrue(log("AgentEventReporter").startsWith("reportRequestFailed: type=tk, code=ConnectException, msg="));
        assertTrue(log("AgentEventReporter").endsWith("requestId=" + url + ", placementId=, requestType=1, extra="));
    }
}
