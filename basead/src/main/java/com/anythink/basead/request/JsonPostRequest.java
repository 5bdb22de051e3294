/*
 * Posts a JSON document to the tracking address from AddressProvider, built from a raw JSON
 * string, a map of extra fields and an optional scenario. getUrl builds the body and returns the
 * URL, getHeaders declares gzip-encoded JSON plus an optional User-Agent, and getContent passes
 * the built body through compress. Responses are ignored and shouldRetry always returns false; on
 * failure the headers, body, URL and a timestamp go to FailedRequestRecorder and the failure is
 * reported to AgentEventReporter under "tk".
 */
package com.anythink.basead.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AddressProvider;
import com.anythink.core.common.FailedRequestRecorder;
import com.anythink.core.common.entity.BaseOffer;
import com.anythink.core.common.entity.OfferSetting;
import com.anythink.core.common.entity.TimestampUtil;
import com.anythink.core.common.net.BaseHttpRequest;
import com.anythink.core.common.report.AgentEventReporter;
import com.anythink.basead.util.UserAgentChecker;
import com.anythink.core.common.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Post请求，格式为 json
 */
public final class JsonPostRequest extends BaseHttpRequest {

    int format;

    BaseOffer offer;

    /**
     * Must be non-null; a null map makes the loop in getUrl throw, leaving the body with only
     * rawBody's content.
     */
    Map<String, Object> extras;

    String rawBody;

    JSONObject body;
    /**
     * Holds the tracking URL that getUrl returned, not a separate identifier.
     */
    String requestId;
    String scenario;

    public JsonPostRequest(int format, BaseOffer offer, String rawBody, Map<String, Object> extras) {
        this.format = format;
        this.offer = offer;
        this.extras = extras;
        this.rawBody = rawBody;
    }

    public final void setScenario(String scenario) {
        try {
            if (TextUtils.isEmpty(scenario)) {
                return;
            }

            // Kept for each body that getUrl builds, and put into one already built.
            this.scenario = scenario;
            if (body != null) {
                body.put("scenario", scenario);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final int getRequestType() {
        return 1;
    }

    @Override
    protected final String getUrl() {

        // Every call re-parses rawBody and puts the extras and the scenario in again, as when
        // getUrl runs again in onRequestFailed.
        try {
            // body exists only after getUrl has run, and getContent depends on that order. An
            // empty rawBody gives an empty body.
            body = TextUtils.isEmpty(rawBody) ? new JSONObject() : new JSONObject(rawBody);
            // Extras are added after parsing, so they override keys of the same name: rawBody
            // {"a":1} with extras a=2 gives {"a":2}. If rawBody is not valid JSON the throw skips
            // this, and body keeps its previous value, which is null before the first successful
            // build.
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                body.put(entry.getKey(), entry.getValue());
            }
            // Put last, so it overrides any scenario key from rawBody or extras.
            if (scenario != null) {
                body.put("scenario", scenario);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read afresh on every call and independent of the body; the same value is kept as
        // requestId for the failure report.
        requestId = AddressProvider.getInstance().getTrackingUrl();
        return requestId;
    }

    @Override
    protected final Map<String, String> getHeaders() {
        Map<String, String> header = new HashMap<>();

        // Header
        header.put("Content-Encoding", "gzip");
        // The encoding header matches getContent, which sends the body through compress rather
        // than as plain JSON.
        header.put("Content-Type", "application/json;charset=utf-8");

        // User-Agent
        if (offer != null) {
            // User-Agent is added only when offer, setting and UserAgentChecker all allow it and
            // the agent string is non-empty.
            OfferSetting setting = offer.getSetting();
            if (setting != null) {
                if (UserAgentChecker.shouldAddUserAgent(format, setting)) {
                    String userAgent = DeviceInfo.getUserAgent();
                    if (!TextUtils.isEmpty(userAgent)) {
                        header.put("User-Agent", userAgent);
                    }
                }
            }
        }

        return header;
    }

    @Override
    protected final byte[] getContent() {
        // Requires body to be non-null, so getUrl must have run.
        return compress(body.toString());
    }

    @Override
    protected final boolean shouldRetry(int state) {
        return false;
    }

    @Override
    protected final Object parseResponse(Object data) {
        return null;
    }

    @Override
    protected final void onResponseError(AdError error) {

    }

    @Override
    protected final Context getContext() {
        return null;
    }

    @Override
    protected final String getAppId() {
        return null;
    }

    @Override
    protected final String getPlacementId() {
        return null;
    }

    @Override
    protected final Map<String, Object> getReportParams() {
        return null;
    }

    @Override
    protected final void onRequestFailed(AdError error) {
        // Report

        JSONObject headerJson = new JSONObject();
        // Rebuilt through getHeaders, so the recorded headers match those that were sent.
        Map<String, String> header = getHeaders();
        try {
            if (header != null) {
                // put can throw; keys copied before the throw stay in headerJson.
                for (String key : header.keySet()) {
                    headerJson.put(key, header.get(key));
                }
            }
        } catch (Exception e) {

        }

        String headerStr = headerJson.toString();
        // Captured before getUrl runs below, because getUrl replaces body; a null body is recorded
        // as an empty string.
        String dataBody = body != null ? body.toString() : "";

        // Calling getUrl again yields the address but also rebuilds body and refreshes requestId
        // before the report below reads it.
        String apiUrl = getUrl();
        String timestamp = TimestampUtil.getTimestamp(1000);

        FailedRequestRecorder.getInstance().record(1, apiUrl, headerStr, dataBody, timestamp);


        // error must be non-null here; requestId carries the tracking URL into the report.
        AgentEventReporter.reportRequestFailed("tk", error.getPlatformCode(), error.getPlatformMSG(), this.requestId, "", "1", "");
    }
}
