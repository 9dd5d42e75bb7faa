/*
 * Tests the sign-in screen against a VendorServer, and each test starts with site code AB12345 in
 * storage. On start the screen turns the site code into a vendor, stores its id, API key and
 * domain, and then loads the location name it displays. A failure in this chain shows a site-code,
 * retry or no-connection dialog. Signing in stores the token and user name and routes to home or
 * to the check page, while refusals and empty fields show dialogs. In debuggable builds a switch
 * panel is visible, and seven taps store another environment.
 */
package com.prirozo.cleanmanager.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.TestSupport;
import com.prirozo.cleanmanager.home.HomeActivity;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.web.CheckStateWebActivity;
import com.prirozo.cleanmanager.web.CommonWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vendor.server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private VendorServer server;

    @Before
    public void setUp() {
        server = TestSupport.host();
        // Every screen start reads this site code, and a test that needs a different one
        // overwrites it before starting.
        LocalStorageManager.get().encode("CONSTANT_KEY_SRC", "AB12345");
    }

    private SignInActivity startSignIn() {
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    @Test
    public void siteSetUpChainShowsTheLocationName() {
        SignInActivity activity = startSignIn();
        TextView address = activity.findViewById(R.id.signin_address);
        // The location name arrives asynchronously, so the test waits for it before checking what
        // the setup chain stored.
        TestSupport.waitFor("the location name", () -> "Maple Hall".equals(address.getText().toString()));

        LocalStorageManager storage = LocalStorageManager.get();
        assertEquals("501", storage.decodeString("CONSTANT_KEY_VENDORID"));
        assertEquals("wb-key-501", storage.decodeString("CONSTANT_KEY_APP_X_API_KEY"));
        // The stored domain points at the local server's port, so later calls in the same test
        // reach it.
        assertEquals("http://127.0.0.1:" + server.port(), storage.decodeString("CONSTANT_KEY_APP_DOMAIN"));
        assertEquals("Maple Hall", storage.decodeString("CONSTANT_KEY_LOCATION_NAME"));
    }

    @Test
    public void unknownSiteCodeShowsTheServerMessageThenRescan() {
        // With an unknown code, the dialog shows the server's own message, and its positive button
        // goes back to the site-code screen.
        LocalStorageManager.get().encode("CONSTANT_KEY_SRC", "ZZ99999");
        startSignIn();
        Dialog dialog = TestSupport.shownDialog();
        assertEquals("Site code error|No vendor for site code ZZ99999", TestSupport.dialogText(dialog));

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SrcActivity.class.getName(), TestSupport.nextStartedClass());
    }

    @Test
    public void unreachableWashboardOffersRetry() {
        // Port 1 makes the washboard host unreachable, so the location load fails and the dialog
        // offers Retry.
        server.vendor("AB12345").washboardPort = 1;
        startSignIn();
        Dialog dialog = TestSupport.shownDialog();
        assertTrue(TestSupport.dialogText(dialog).contains("the location could not be loaded"));
        assertEquals("Retry", ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void offlineShowsNoConnection() {
        // With no active network, the screen shows the connection dialog on start.
        shadowOf(android.net.ConnectivityManager.class.cast(
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)))
                .setActiveNetworkInfo(null);
        startSignIn();
        assertEquals("No connection|Check your network and try again.", TestSupport.dialogText(TestSupport.shownDialog()));
    }

    private void signIn(SignInActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.signin_et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.signin_et_password)).setText(password);
        activity.findViewById(R.id.signin_btn_signin).performClick();
    }

    /**
     * Sign-in needs the setup chain to have finished, so this helper waits for the location name
     * before returning the screen.
     */
    private SignInActivity readySignIn() {
        SignInActivity activity = startSignIn();
        TextView address = activity.findViewById(R.id.signin_address);
        TestSupport.waitFor("the location name", () -> "Maple Hall".equals(address.getText().toString()));
        return activity;
    }

    @Test
    public void ownerSignsInToHome() {
        signIn(readySignIn(), "owner@example.com", "secret1");
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStartedClass());
        // The stored token must be one the server counts as signed in, and the typed password must
        // not be left in storage.
        assertTrue(server.isSignedIn(LocalStorageManager.get().decodeString("CONSTANT_KEY_TOKEN")));
        assertEquals("Olivia Owner", LocalStorageManager.get().decodeString("CONSTANT_KEY_USER_NAME"));
        assertNull(LocalStorageManager.get().decodeString("CONSTANT_KEY_INPUT_PASSWORD"));
    }

    @Test
    public void staffStillInCheckGoesToTheCheckPage() {
        // With loginProcess set to 0 on the server user, a successful sign-in goes to the check
        // page instead of home.
        server.user("staff@example.com").loginProcess = 0;
        signIn(readySignIn(), "staff@example.com", "secret2");
        assertEquals(CheckStateWebActivity.class.getName(), TestSupport.nextStartedClass());
    }

    @Test
    public void refusedSignInsShowTheirDialogs() {
        SignInActivity activity = readySignIn();
        signIn(activity, "owner@example.com", "wrong");
        assertEquals("Sign in failed|Invalid email or password", TestSupport.dialogText(TestSupport.shownDialog()));
        TestSupport.shownDialog().dismiss();

        // Status "0" refuses the account with a dialog that has a title and no message.
        server.user("owner@example.com").status = "0";
        signIn(activity, "owner@example.com", "secret1");
        assertEquals("This account has been disabled.|", TestSupport.dialogText(TestSupport.shownDialog()));
        TestSupport.shownDialog().dismiss();

        server.user("owner@example.com").status = "1";
        // With status set back to "1", level "5" is refused with its own message.
        server.user("owner@example.com").level = "5";
        signIn(activity, "owner@example.com", "secret1");
        assertEquals("Sign in failed|This account cannot sign in here.", TestSupport.dialogText(TestSupport.shownDialog()));
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() {
        SignInActivity activity = readySignIn();
        // Empty fields are refused before any request, with email checked before password.
        signIn(activity, "", "secret1");
        assertEquals("Sign in failed|Please enter your email.", TestSupport.dialogText(TestSupport.shownDialog()));
        TestSupport.shownDialog().dismiss();
        signIn(activity, "owner@example.com", "");
        assertEquals("Sign in failed|Please enter your password.", TestSupport.dialogText(TestSupport.shownDialog()));
    }

    @Test
    public void linksOpenForgotPasswordAndRescan() {
        SignInActivity activity = readySignIn();
        activity.findViewById(R.id.signin_forget_password).performClick();
        android.content.Intent web = TestSupport.nextStartedActivity();
        // Forgot password opens the common web activity, checked by both class name and router
        // key.
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(266, web.getIntExtra("RouterKey", -1));
        TestSupport.waitFor("debounce", () -> true);
        activity.findViewById(R.id.signin_rescan).performClick();
        assertEquals(SrcActivity.class.getName(), TestSupport.nextStartedClass());
    }

    /**
     * Sets or clears the debuggable flag on the package's ApplicationInfo before start, and
     * removes the network so start stops at the connection dialog; the two tests that use it
     * differ only in this flag.
     */
    private SignInActivity startOffline(boolean debuggable) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // OR sets the debuggable bit and AND with its complement clears it, leaving the other flag
        // bits unchanged.
        info.flags = debuggable ? info.flags | android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
                : info.flags & ~android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        return startSignIn();
    }

    @Test
    public void debugBuildSwitchesEnvironmentAfterSevenTaps() {
        SignInActivity activity = startOffline(true);
        TestSupport.shownDialog().dismiss();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_switch_parent).getVisibility());
        // After seven taps on the QA button, the stored domain and API key have changed and a
        // confirmation dialog is shown.
        for (int i = 0; i < 7; i++) {
            activity.findViewById(R.id.btn_switch_toQa).performClick();
        }
        assertEquals("https://retail-stage.example/", LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_DOMAIN"));
        assertEquals("API_KEY_PLACEHOLDER_2", LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_X_API_KEY"));
        assertEquals("Switch to QA|", TestSupport.dialogText(TestSupport.shownDialog()));
    }

    @Test
    public void releaseBuildHidesTheSwitch() {
        SignInActivity activity = startOffline(false);
        // With the flag cleared, the switch panel is GONE.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.ll_switch_parent).getVisibility());
    }
}
