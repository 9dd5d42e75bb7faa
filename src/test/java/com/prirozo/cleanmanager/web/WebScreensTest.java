/*
 * Robolectric tests that open the web screens with a RouterKey extra and check the title, the
 * action button, and the URL and body posted to the web view, as recorded by the
 * PostRecordingWebView shadow installed through @Config. setUp stores a fixed token, user, hosts
 * and ids before each test, and the expected bodies are built from those values. Other tests cover
 * the debug flag in a release build, an unknown key, and the check-state screen's back key and its
 * single hand-off to HomeActivity.
 */
package com.prirozo.cleanmanager.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.home.HomeActivity;
import com.prirozo.cleanmanager.managers.LocalStorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class WebScreensTest {

    /**
     * Equals the stored app domain; the check-state page instead expects the stored URL without
     * the port.
     */
    private static final String SITE = "http://127.0.0.1:8080";

    @Before
    public void setUp() {
        // Written again before every test, so each screen reads the same token, user and ids that
        // the expected bodies below are derived from.
        LocalStorageManager storage = LocalStorageManager.get();
        storage.encode("CONSTANT_KEY_TOKEN", "t1");
        storage.encode("CONSTANT_KEY_USER_ID", "9001");
        storage.encode("CONSTANT_KEY_URL", "http://127.0.0.1");
        storage.encode("CONSTANT_KEY_LP_PORT", "8080");
        storage.encode("CONSTANT_KEY_APP_DOMAIN", "http://127.0.0.1:8080");
        storage.encode("CONSTANT_KEY_SELECTED_LOCATION_ID", "12");
        storage.encode("CONSTANT_KEY_SCANQRCODE_ENTERLABELID", "1234567890");
        storage.encode("CONSTANT_KEY_REPORT_LOCATION_ID", "11,13");
    }

    /**
     * setup() runs the activity through create, start and resume, so the page has already been
     * posted when this returns.
     */
    private static <T extends Activity> T open(Class<T> type, int key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("RouterKey", key);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static PostRecordingWebView web(Activity activity) {
        return Shadow.extract(activity.findViewById(R.id.webView));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Each page checked here must show the action button, unlike the check-state screen below.
     */
    private static void assertPage(int key, String title, String url, String body) {
        CommonWebActivity activity = open(CommonWebActivity.class, key);
        assertEquals(title, title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_action_button).getVisibility());
        assertEquals(url, web(activity).postedUrl);
        assertEquals(body, web(activity).postedBody);
    }

    @Test
    public void everyRouterKeyPostsItsBody() {
        // Signed-in pages post user_id and token to this entry point, with the target page in url;
        // keys 260, 261 and 266 are public pages with their own URL and an empty body.
        String entry = SITE + "/auth/mobile_access";
        String user = "user_id=9001&token=t1&url=";
        assertPage(256, "Room Status", entry, user + SITE + "/admin/laundry?location_id=12");
        assertPage(257, "Mobile Account Refund", entry, user + SITE + "/admin/refund/account_refunds_app");
        assertPage(258, "User Management", entry, user + SITE + "/admin/sub_users/sub_app");
        assertPage(259, "Change Password", entry, user + SITE + "/admin/profile");
        assertPage(260, "Terms and Conditions", SITE + "/auth_oa2/terms_conditions", "");
        assertPage(261, "Privacy Policy", SITE + "/auth_oa2/privacy_notice", "");
        assertPage(262, "PayOverdueInvoice", entry, user + SITE + "/admin/pay_overdue");
        assertPage(263, "Refund Report", entry, user + SITE + "/admin/reports/refunds");
        // Only these two targets are percent-encoded. Key 264 turns the stored report ids 11,13
        // into 11%2C13. Key 265 expects cardnumber 1234567, the first seven characters of the
        // stored 1234567890, with location 12.
        assertPage(264, "Financial Report", entry, user + "http%3A%2F%2F127.0.0.1%3A8080%2Fadmin%2Freports%3Flocation_id%3D11%2C13");
        assertPage(265, "Laundry Card Refund", entry, user
                + "http%3A%2F%2F127.0.0.1%3A8080%2Fadmin%2Frefund%2Fgetvaluecode_app%3Fcardnumber%3D1234567%26location_id%3D12");
        assertPage(266, "Forgot Password", SITE + "/vendor/forgot_password", "");
        assertPage(268, "Billing", entry, user + SITE + "/admin/billing");
    }

    @Test
    public void releaseBuildKeepsWebDebuggingOff() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Clears FLAG_DEBUGGABLE in the shadowed package info, so the activity sees a release
        // build.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags
                &= ~android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        // The flag is static and outlives a test, so it is reset before the screen opens.
        PostRecordingWebView.contentsDebugging = false;
        open(CommonWebActivity.class, 256);
        assertFalse(PostRecordingWebView.contentsDebugging);
    }

    @Test
    public void unknownKeyLeavesTheBareScreen() {
        // Key 300 matches no screen, so the title stays empty and nothing is posted.
        CommonWebActivity activity = open(CommonWebActivity.class, 300);
        assertEquals("", title(activity));
        assertNull(web(activity).postedUrl);
    }

    @Test
    public void checkStatePageOpensHomeOnceAndSwallowsBack() {
        CheckStateWebActivity activity = open(CheckStateWebActivity.class, 267);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_action_button).getVisibility());
        // The target uses the stored URL without port 8080, unlike the pages above.
        assertEquals("user_id=9001&token=t1&url=http://127.0.0.1/admin/process", web(activity).postedBody);
        // Back returns true and leaves the activity open, so the key is consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        WebView webView = activity.findViewById(R.id.webView);
        // A page start on the process URL itself must not leave the screen.
        web(activity).getWebViewClient().onPageStarted(webView, "http://127.0.0.1/admin/process", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        web(activity).getWebViewClient().onPageStarted(webView, "http://127.0.0.1/admin", null);
        web(activity).getWebViewClient().onPageStarted(webView, "http://127.0.0.1/", null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Null here shows that the two page starts away from the process page opened HomeActivity
        // only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
