/*
 * Adds a full-size WebView over the player, hidden until openInternalWebView reveals it and loads
 * a URL. File uploads from the page go through the hosting Activity: onShowFileChooser starts the
 * chooser intent and keeps the page's callback, and the host must pass its onActivityResult here
 * so that the callback receives the chosen file or null.
 */
package com.anythink.basead.ui.animplayerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.anythink.core.api.IOfferClickHandler;

/**
 * A player that also opens a landing page in its own WebView.
 */
public class WebLandpagePlayerView extends BasePlayerView {

    /**
     * Request code that onActivityResult matches, to tell the chooser's result from others the
     * Activity receives.
     */
    private static final int FILE_CHOOSER_REQUEST = 0x65;

    private final WebView webView;
    private ValueCallback<Uri[]> filePathCallback;

    public WebLandpagePlayerView(Context context) {
        super(context);
        webView = new WebView(context);
        // Hidden until a landing page is opened, so only the video shows.
        webView.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (!(getContext() instanceof Activity)) {
                    // Declines when no Activity hosts the view, since only an Activity can start
                    // the chooser for a result.
                    return false;
                }
                filePathCallback = callback;
                ((Activity) getContext()).startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean openInternalWebView(String url, IOfferClickHandler handler) {
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL returns false and leaves the WebView hidden.
            return false;
        }
        webView.setVisibility(View.VISIBLE);
        // The SurfaceView from init is added after this WebView, so the page must be brought to
        // the front to show above it.
        webView.bringToFront();
        webView.loadUrl(url);
        return true;
    }

    /** Hands a file chooser's result back to the page that asked for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
            return;
        }
        Uri uri = data != null ? data.getData() : null;
        // The page always gets an answer: one Uri on success, or null on cancel or missing data;
        // the callback is then cleared so a stale one is never answered.
        filePathCallback.onReceiveValue(resultCode == Activity.RESULT_OK && uri != null ? new Uri[]{uri} : null);
        filePathCallback = null;
    }
}
