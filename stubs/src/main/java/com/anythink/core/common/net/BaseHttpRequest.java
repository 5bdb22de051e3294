package com.anythink.core.common.net;

import android.content.Context;

import com.anythink.core.api.AdError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the ad core SDK's HTTP layer (an ad service, not rebuilt): send() makes the
 * request for real with HttpURLConnection, on the calling thread.
 */
public abstract class BaseHttpRequest {

    protected String requestUrl;

    /** 1: a POST of getContent(); 2: a GET. */
    protected abstract int getRequestType();

    protected abstract String getUrl();

    protected abstract Map<String, String> getHeaders();

    protected abstract byte[] getContent();

    protected abstract boolean shouldRetry(int state);

    protected abstract Object parseResponse(Object data);

    protected abstract void onResponseError(AdError error);

    protected abstract void onRequestFailed(AdError error);

    protected abstract Context getContext();

    protected abstract String getAppId();

    protected abstract String getPlacementId();

    protected abstract Map<String, Object> getReportParams();

    protected String getRequestId() {
        return "";
    }

    protected void handleErrorStatusCode(int code) {
    }

    protected byte[] compress(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public void send() {
        requestUrl = getUrl();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            Map<String, String> headers = getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (getRequestType() == 1) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(getContent());
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                handleErrorStatusCode(code);
                onResponseError(new AdError(String.valueOf(code), "http status " + code, String.valueOf(code), connection.getResponseMessage()));
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                parseResponse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            onRequestFailed(new AdError("-1", "request failed", e.getClass().getSimpleName(), String.valueOf(e.getMessage())));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
