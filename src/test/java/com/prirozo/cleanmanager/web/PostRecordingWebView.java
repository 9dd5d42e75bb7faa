package com.prirozo.cleanmanager.web;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's web view, which loads no page: it keeps what it was asked to post, and whether web
 * contents debugging was turned on.
 */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {
    public static boolean contentsDebugging;
    public String postedUrl;
    public String postedBody;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        contentsDebugging = enabled;
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedBody = new String(postData, java.nio.charset.StandardCharsets.UTF_8);
    }
}
