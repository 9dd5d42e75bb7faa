/*
 * Tests HomeActivity against VendorServer: the greeting, the menu built from the user's flags, and
 * the location picker and its saved choice. It also covers fetching the config URL, with a retry,
 * and releasing the activity after back. Other tests cover the blocks for suspended, overdue,
 * disabled and signed-out accounts, logout, and the screen each menu row opens. Each test sets
 * flags on the server's user before the activity starts, because the home screen reads them while
 * loading. startHome's wait on the location label marks that load as done, and the other tests
 * start from it.
 */
package com.prirozo.cleanmanager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.TestSupport;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.sign.SignInActivity;
import com.prirozo.cleanmanager.web.CommonWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import vendor.server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private VendorServer server;

    @Before
    public void setUp() {
        server = TestSupport.host();
    }

    /**
     * A non-empty location label is taken as the sign that the user and location data have
     * arrived.
     */
    private HomeActivity startHome() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView location = activity.findViewById(R.id.home_tv_location);
        TestSupport.waitFor("the locations", () -> location.getText().length() > 0);
        return activity;
    }

    /**
     * Returns the tag names in the adapter's data order, which is the order the rows show.
     */
    private static List<String> menuTags(HomeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.menu_recyclerView);
        List<String> tags = new ArrayList<>();
        for (Object item : ((HomeAdapter) list.getAdapter()).getData()) {
            tags.add(((HomeMenuInfo) item).getTagName());
        }
        return tags;
    }

    @Test
    public void homeGreetsBuildsTheMenuAndSavesTheChosenLocation() {
        // With userManagement at "0", the expected menu has no user-management entry, which
        // menuEntriesOpenTheirScreens clicks with the server's default data.
        server.user("owner@example.com").userManagement = "0";
        TestSupport.signIn(server, "owner@example.com", "secret1");
        HomeActivity activity = startHome();

        assertEquals("Hello, Olivia Owner", ((TextView) activity.findViewById(R.id.home_tv_userName)).getText().toString());
        assertEquals("[MENUNAME_ROOM_STATUS, MENUNAME_ISSUE_REFUND, MENUNAME_REPORTS, MENUNAME_MY_ACCOUNT, MENUNAME_ABOUT,"
                + " MENUNAME_BILLING, MENUNAME_LIVE_CHAT, MENUNAME_CONFIG, MENUNAME_LOGOUT]", menuTags(activity).toString());
        TextView location = activity.findViewById(R.id.home_tv_location);
        // Nothing is stored as the chosen location yet, so the label shows the prompt.
        assertEquals("Select a location", location.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pay_overdue_invoice).getVisibility());

        location.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is expected to be Oak Hall, saved under location id 12.
        picker.getListView().performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Oak Hall", location.getText().toString());
        assertEquals("12", LocalStorageManager.get().decodeString("CONSTANT_KEY_SELECTED_LOCATION_ID"));
    }

    @Test
    public void withoutAStoredUrlTheWashboardUrlIsFetchedFirst() {
        TestSupport.signIn(server, "owner@example.com", "secret1");
        // A null URL makes the home screen fetch it from the config server, which host pointed at
        // VendorServer.
        LocalStorageManager.get().encode("CONSTANT_KEY_URL", (String) null);
        startHome();
        assertEquals("http://127.0.0.1", LocalStorageManager.get().decodeString("CONSTANT_KEY_URL"));
    }

    @Test
    public void retriedUrlFetchClosesItsProgressDialog() {
        TestSupport.signIn(server, "owner@example.com", "secret1");
        LocalStorageManager.get().encode("CONSTANT_KEY_URL", (String) null);
        // The config request fails while configDown is set, which brings up the retry dialog. The
        // flag is cleared before the retry so that the second attempt succeeds.
        server.configDown = true;
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog unstable = TestSupport.shownDialog();
        server.configDown = false;
        ((androidx.appcompat.app.AlertDialog) unstable).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView location = activity.findViewById(R.id.home_tv_location);
        TestSupport.waitFor("the locations", () -> location.getText().length() > 0);
        // The dialogs of both attempts stay in ShadowDialog's list, so this checks that no
        // progress dialog from either attempt is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof android.app.ProgressDialog && dialog.isShowing());
        }
    }

    /**
     * Checks that nothing keeps HomeActivity reachable after it is left by back and destroyed. The
     * WeakReference clears only if no strong reference remains.
     */
    @Test
    public void homeLeftByBackIsLetGo() throws InterruptedException {
        TestSupport.signIn(server, "owner@example.com", "secret1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        WeakReference<HomeActivity> left = new WeakReference<>(home.get());
        TestSupport.waitFor("the locations", () -> ((TextView) left.get().findViewById(R.id.home_tv_location)).getText().length() > 0);
        home.get().onBackPressed();
        home.pause().stop().destroy();
        // The controller holds the activity strongly, so it has to be dropped as well.
        home = null;
        // Runs work that is still posted, so pending callbacks stop referring to the activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The host keeps every dialog it has shown, and through it the activity; a device does not.
        ShadowDialog.reset();
        // Up to 20 collections, 50 ms apart, give the reference about one second to clear.
        for (int i = 0; i < 20 && left.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(left.get());
    }

    @Test
    public void suspendedEntriesIgnoreTaps() {
        TestSupport.signIn(server, "owner@example.com", "secret1");
        // With suspend set, a menu tap is expected to start nothing.
        server.user("owner@example.com").suspend = 1;
        HomeActivity activity = startHome();
        TestSupport.clickRow(activity.findViewById(R.id.menu_recyclerView), "Reports");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void overdueOwnerGetsThePayButton() {
        TestSupport.signIn(server, "owner@example.com", "secret1");
        server.user("owner@example.com").payOverdue = 1;
        HomeActivity activity = startHome();
        View pay = activity.findViewById(R.id.btn_pay_overdue_invoice);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        // The pay button is expected to start a screen with RouterKey 262.
        assertEquals(262, TestSupport.nextStartedActivity().getIntExtra("RouterKey", -1));
    }

    @Test
    public void overdueStaffGetsNoPayButton() {
        // The same overdue flag on a staff user is expected to leave the button hidden.
        TestSupport.signIn(server, "staff@example.com", "secret2");
        server.user("staff@example.com").payOverdue = 1;
        HomeActivity activity = startHome();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pay_overdue_invoice).getVisibility());
    }

    @Test
    public void disabledAccountIsLoggedOut() {
        TestSupport.signIn(server, "owner@example.com", "secret1");
        // The disabled flag is set after sign-in, so it shows up when the home screen loads its
        // data.
        server.user("owner@example.com").disable = 1;
        Robolectric.buildActivity(HomeActivity.class).setup();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) TestSupport.shownDialog();
        assertEquals("This account has been disabled.|", TestSupport.dialogText(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SignInActivity.class.getName(), TestSupport.nextStartedClass());
        // Confirming the dialog is expected to clear the stored token as well as return to
        // sign-in.
        assertNull(LocalStorageManager.get().decodeString("CONSTANT_KEY_TOKEN"));
    }

    @Test
    public void endedSessionIsLoggedOutAfterItsDialog() {
        TestSupport.signIn(server, "owner@example.com", "secret1");
        // Resetting the server after sign-in ends the session behind the stored token, so the home
        // screen's requests come back signed out.
        server.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) TestSupport.shownDialog();
        assertEquals("Signed out|Your session has ended. Please sign in again.", TestSupport.dialogText(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SignInActivity.class.getName(), TestSupport.nextStartedClass());
    }

    @Test
    public void logoutEndsTheSession() {
        TestSupport.signIn(server, "owner@example.com", "secret1");
        String token = LocalStorageManager.get().decodeString("CONSTANT_KEY_TOKEN");
        HomeActivity activity = startHome();
        TestSupport.clickRow(activity.findViewById(R.id.menu_recyclerView), "Logout");
        assertEquals(SignInActivity.class.getName(), TestSupport.nextStartedClass());
        // Logout is expected to end the session on the server too, not only to clear it locally.
        assertFalse(server.isSignedIn(token));
        assertNull(LocalStorageManager.get().decodeString("CONSTANT_KEY_TOKEN"));
    }

    @Test
    public void roomStatusNeedsALocation() {
        TestSupport.signIn(server, "owner@example.com", "secret1");
        HomeActivity activity = startHome();
        RecyclerView menu = activity.findViewById(R.id.menu_recyclerView);
        TestSupport.clickRow(menu, "Room Status");
        // Without a chosen location, Room Status shows a message instead of opening a screen.
        assertEquals("Please select a location first.|", TestSupport.dialogText(TestSupport.shownDialog()));
        TestSupport.shownDialog().dismiss();

        activity.findViewById(R.id.home_tv_location).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is true at once, so this only idles the main looper once; no clock time
        // passes.
        TestSupport.waitFor("debounce", () -> true);
        TestSupport.clickRow(menu, "Room Status");
        android.content.Intent web = TestSupport.nextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // Room Status is expected to open CommonWebActivity with RouterKey 256.
        assertEquals(256, web.getIntExtra("RouterKey", -1));
    }

    @Test
    public void chosenLocationIsPreselectedWhenLocationsAreFetchedAgain() {
        TestSupport.signIn(server, "owner@example.com", "secret1");
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class).setup();
        TextView location = controller.get().findViewById(R.id.home_tv_location);
        TestSupport.waitFor("the locations", () -> location.getText().length() > 0);
        location.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 is expected to be Pine Hall.
        picker.getListView().performItemClick(null, 2, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Clears the label so that the wait below passes only when the resume fills it again.
        location.setText("");
        controller.pause().resume();
        TestSupport.waitFor("the locations again", () -> location.getText().length() > 0);
        assertEquals("Pine Hall", location.getText().toString());
        TestSupport.waitFor("debounce", () -> true);
        location.performClick();
        // The reopened picker is expected to check the saved choice, position 2.
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        TestSupport.signIn(server, "owner@example.com", "secret1");
        RecyclerView menu = startHome().findViewById(R.id.menu_recyclerView);
        // Each click is checked before the next one, so every nextStartedActivity call takes the
        // start caused by the row tapped just before it.
        TestSupport.clickRow(menu, "User Management");
        assertEquals(258, TestSupport.nextStartedActivity().getIntExtra("RouterKey", -1));
        TestSupport.clickRow(menu, "Reports");
        assertEquals(com.prirozo.cleanmanager.report.ReportListActivity.class.getName(), TestSupport.nextStartedClass());
        TestSupport.clickRow(menu, "My Account");
        assertEquals(com.prirozo.cleanmanager.myaccount.AccountActivity.class.getName(), TestSupport.nextStartedClass());
        TestSupport.clickRow(menu, "About");
        assertEquals(com.prirozo.cleanmanager.about.AboutActivity.class.getName(), TestSupport.nextStartedClass());
        TestSupport.clickRow(menu, "Billing");
        assertEquals(com.prirozo.cleanmanager.billing.BillingActivity.class.getName(), TestSupport.nextStartedClass());
    }
}
