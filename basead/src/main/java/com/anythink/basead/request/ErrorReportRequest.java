/*
 * Sends a bodiless HTTP request to an error-report URL whose {key} placeholders are filled from
 * params, adding the device User-Agent when the offer's settings allow. Response handling is
 * switched off: the parse, error and failure hooks do nothing and shouldRetry always returns
 * false. After setCheckEnabled(true), an error status code that ErrorUrlRecorder recognises makes
 * the request record its URL, its headers as JSON and the offer id with ErrorUrlRecorder.
 */
package com.anythink.basead.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.AdError;
import com.anythink.core.common.ErrorUrlRecorder;
import com.anythink.core.common.entity.BaseOffer;
import com.anythink.core.common.entity.OfferSetting;
import com.anythink.core.common.net.BaseHttpRequest;
import com.anythink.basead.util.UserAgentChecker;
import com.anythink.core.common.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ErrorReportRequest extends BaseHttpRequest {

    private static String TAG = ErrorReportRequest.class.getSimpleName();

    /**
     * Every value must be a String, since getUrl casts each one.
     */
    Map<String, Object> params;
    int format;

    String url;
    /**
     * False by default, so status codes are ignored unless setCheckEnabled(true) was called.
     */
    boolean checkEnabled = false;

    BaseOffer offer;

    public ErrorReportRequest(int adFormat, String url, BaseOffer offer, Map<String, Object> params) {
        this.format = adFormat;
        this.url = url;
        this.offer = offer;
        this.params = params;
    }

    public final void setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }

    @Override
    protected final int getRequestType() {
        return 2;
    }

    @Override
    protected final String getUrl() {
        if (params != null && !TextUtils.isEmpty(url)) {
            try {
                // Substitution writes back into this.url, so later calls find no placeholders and
                // return the same filled URL. A non-String value fails the cast and a null value
                // fails replace; either ends the loop in the catch, leaving earlier keys filled
                // and later ones untouched.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = (String) entry.getValue();
                    // Each "{key}" in url is replaced by its param value, e.g. "a/{id}/b" with
                    // id="7" gives "a/7/b". Keys and values are taken literally.
                    this.url = this.url.replace("{" + key + "}", value);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    @Override
    protected final Map<String, String> getHeaders() {

        // Without an offer the result is null; with one it is a map that may be empty.
        if (offer != null) {
            // User-Agent
            Map<String, String> header = new HashMap<>();
            OfferSetting setting = offer.getSetting();
            if (setting != null) {
                if (UserAgentChecker.shouldAddUserAgent(format, setting)) {
                    String userAgent = DeviceInfo.getUserAgent();
                    if (!TextUtils.isEmpty(userAgent)) {
                        header.put("User-Agent", userAgent);
                    }
                }
            }
            return header;
        }

        return null;
    }

    @Override
    protected final byte[] getContent() {
        // The request carries no body; everything it reports is in the URL.
        return new byte[0];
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
    protected final void onRequestFailed(AdError error) {

    }

    @Override
    protected final String getRequestId() {
        return "";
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
    protected final void handleErrorStatusCode(int code) {
        if (checkEnabled) {
            // Both gates must pass: checking enabled and a code the recorder treats as an error.
            if (ErrorUrlRecorder.isErrorStatusCode(code)) {
                reportTrackingData();
            }
        }
    }

    private void reportTrackingData() {
        String extraStr;
        try {
            // Headers are recorded as a JSON object, such as one holding the User-Agent entry; if
            // building it throws, "{}" is recorded instead.
            JSONObject extraJson = new JSONObject(getHeaders());
            extraStr = extraJson.toString();
        } catch (Throwable e) {
            extraStr = new JSONObject().toString();
        }
        // requestUrl is the field inherited from BaseHttpRequest, not the local url field.
        ErrorUrlRecorder.getInstance().record(this.requestUrl, extraStr, offer.getOfferId());
    }
}
