/*
 * Hosts a WebView whose target page, title and back button come from a Router looked up by the
 * integer key in the launch intent. The first load is a POST of the router's form body to its web
 * URL. The same body is replayed once when a login page redirects to the same host and port, and
 * is then discarded. Progress drives a loading overlay, and load errors show a retry dialog chosen
 * by network state. Each WebView callback is forwarded to an empty protected hook that subclasses
 * override.
 */
package com.prirozo.cleanmanager.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.base.BaseActivity;
import com.prirozo.cleanmanager.managers.DialogManager;
import com.prirozo.cleanmanager.utils.AppUtils;
import com.prirozo.cleanmanager.utils.NetworkUtils;
import com.prirozo.cleanmanager.web.router.Router;
import com.prirozo.cleanmanager.web.router.RouterFactory;
import com.prirozo.cleanmanager.widget.TTIToolbar;
import com.orhanobut.logger.Logger;

public class CommonWebActivity extends BaseActivity {
    private static final String TAG = CommonWebActivity.class.getCanonicalName();
    protected static final String EXTRA_ROUTER_KEY = "RouterKey";
    /**
     * Loading overlay, assigned in initView, so showLoading and hideLoading assume onCreate got
     * past its early returns.
     */
    private ViewGroup mProgressBar;
    private WebView mWebView;
    private TTIToolbar mToolbar;
    /**
     * Form body posted on the first load; replaced by an empty array after its single replay to a
     * login redirect.
     */
    private byte[] mPostDataBytes;
    private int mFinishedLoadCount = 0;
    /**
     * URL of the most recently started page if it ended with the login endpoint, otherwise empty;
     * it gates the replay in shouldOverrideUrlLoading.
     */
    private String mLoginUrl = "";
    /**
     * The first URL the router gave; the body is replayed only to URLs with the same host and port
     * as this one.
     */
    private String mWebUrl = "";

    public static Intent getCallingIntent(Context context, int key) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(EXTRA_ROUTER_KEY, key);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);

        // A missing intent, key or router leaves the bare layout with no toolbar setup and no page
        // load.
        if (getIntent() == null) {
            return;
        }
        int key = getIntent().getIntExtra(EXTRA_ROUTER_KEY, -1);
        if (key == -1) {
            return;
        }

        RouterFactory factory = RouterFactory.getInstance();
        Router router = factory.getRouter(key);
        if (router == null) {
            return;
        }

        initView(router);
    }

    private void initView(Router router) {
        initToolbar(router.isShowBackButton(), router.getTitle());
        mProgressBar = findViewById(R.id.progressbar_parent);
        showLoading();

        initWebView(router);
    }

    private void initToolbar(boolean hasBack, String title) {
        mToolbar = findViewById(R.id.tool_bar);
        // Without a back button only the title is shown; with one, tapping it finishes the
        // activity rather than going back in web history.
        mToolbar.setActionMode(hasBack ? TTIToolbar.DISPLAY_TITLE_WITH_ACTION_BUTTON : TTIToolbar.DISPLAY_TITLE_ONLY);
        mToolbar.setTitleColor(getResources().getColor(R.color.color_FFFFFF));
        mToolbar.setTitle(title);
        if (hasBack) {
            mToolbar.setActionButtonImage(R.drawable.icon_actionbar_return);
            mToolbar.setActionButtonClickListener(view -> finish());
        }
    }

    private void initWebView(Router router) {
        mWebView = findViewById(R.id.webView);

        // The bridge named java_obj is added only in debug builds and receives the HTML dump run
        // in onPageFinished.
        if (AppUtils.isDebugVersion()) {
            mWebView.addJavascriptInterface(new DebugInJavaScriptLocalObj(), "java_obj");
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype,
                                      contentLength) -> {
            Logger.e("setDownloadListener: url = " + url);
            Logger.e("setDownloadListener: userAgent = " + userAgent);
            Logger.e("setDownloadListener: contentDisposition = " + contentDisposition);
            Logger.e("setDownloadListener: mimeType = " + mimetype);
            Logger.e("setDownloadListener: contentLength = " + contentLength);
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AppUtils.isDebugVersion()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Clears all cookies before the first post, so no earlier session cookie goes with it.
        CookieManager.getInstance().removeAllCookie();

        String url = router.getWebUrl();
        mWebUrl = url;
        String postData = router.getPostData();
        mPostDataBytes = initPostDataArr(postData);

        // Post data carries the user token, so it is kept out of the log
        Logger.e("initViews =>> " +
                "\n WebUrl = " + url);

        // The first load is a POST with the router's body, e.g. user_id=7&token=t&url=..., and
        // routers with an empty body post zero bytes.
        mWebView.postUrl(url, mPostDataBytes);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("shouldOverrideUrlLoading: " + url);
                // The stored body is replayed only when the last started page was the login
                // endpoint and the target shares host and port with mWebUrl. Both are then cleared
                // so the replay happens at most once, and all other navigations become plain GETs.
                if (!TextUtils.isEmpty(mLoginUrl) && mLoginUrl.endsWith(Router.LOGIN_URL_END_POINT)
                        && isSameHost(mWebUrl, url)) {
                    view.postUrl(url, mPostDataBytes);
                    mLoginUrl = "";
                    mPostDataBytes = new byte[0];
                } else {
                    view.loadUrl(url);
                }
                CommonWebActivity.this.shouldOverrideUrlLoading(view, url);
                // Returning true tells the WebView the navigation was already started above.
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                Logger.e("开始加载WebView, url = " + url);
                // Recomputed on every page start, so any non-login page clears it before the next
                // redirect is checked.
                mLoginUrl = url.endsWith(Router.LOGIN_URL_END_POINT) ? url : "";

                CommonWebActivity.this.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (AppUtils.isDebugVersion()) {
                    // Runs script that passes the whole page markup to the debug bridge, which
                    // logs it.
                    view.loadUrl("javascript:window.java_obj.printHtmlSrc('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                }
                super.onPageFinished(view, url);

                CommonWebActivity.this.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                Logger.e("onReceivedError =>> " +
                        "\n errorCode = " + errorCode +
                        " \n description = " + description +
                        " \n failingUrl = " + failingUrl);

                // A load-failure title is used when a network is available and a no-internet title
                // otherwise; both share the same try-again message.
                if (NetworkUtils.isNetworkAvailable(CommonWebActivity.this)) {
                    DialogManager.get().showDialog(CommonWebActivity.this, getString(R.string.webview_error_load_failed), getString(R.string.dialog_try_again_message));
                } else {
                    DialogManager.get().showDialog(CommonWebActivity.this, getString(R.string.dialog_no_internet_title), getString(R.string.dialog_try_again_message));
                }
                CommonWebActivity.this.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // hideLoading is idempotent. mFinishedLoadCount only counts loads that reach 100
                // and resets every second one. Any progress below 100 shows the overlay again.
                if (newProgress == 100) {
                    hideLoading();
                    mFinishedLoadCount += 1;
                    if (mFinishedLoadCount == 2) {
                        hideLoading();
                        Logger.e("onProgressChanged hideLoading");
                        mFinishedLoadCount = 0;
                    }
                } else {
                    showLoading();
                }
                CommonWebActivity.this.onProgressChanged(view, newProgress);
            }
        });

    }

    private static boolean isSameHost(String baseUrl, String url) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri base = Uri.parse(baseUrl);
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    private byte[] initPostDataArr(String str) {
        byte[] post = {};
        try {
            // A null str throws inside the try and falls through to the empty array.
            post = str.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return post;
    }

    private void showLoading() {
        // Visibility is set only when it changes, so repeated calls to either method have no
        // further effect.
        if (mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (View.GONE != mProgressBar.getVisibility()) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The hooks below run after the anonymous clients do their own work; they are empty here, and
     * CheckStateWebActivity overrides onPageStarted.
     */
    protected void onProgressChanged(WebView webView, int newProgress) {

    }

    protected void shouldOverrideUrlLoading(WebView webView, String url) {

    }

    protected void onPageStarted(WebView webView, String url, Bitmap favicon) {

    }

    protected void onPageFinished(WebView view, String url) {

    }

    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    /**
     * Methods marked JavascriptInterface can be called from page script; this one logs the given
     * source under the activity tag.
     */
    private final class DebugInJavaScriptLocalObj {
        @JavascriptInterface
        public void printHtmlSrc(String source) {
            Log.d(TAG, source);
        }
    }
}
