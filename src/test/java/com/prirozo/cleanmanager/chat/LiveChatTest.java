/*
 * Tests the live-chat parts of the app. Most tests start from HomeActivity's menu with an owner
 * signed in. The settings dialog is expected to load its fields from LocalStorageManager, save
 * them on close, and show them again when reopened. Starting a chat builds a ChatCore session from
 * those values, and ending it shows its state in a toast. Without settings, no session starts.
 * ChatActivity's own buttons are checked through the log and toasts.
 */
package com.prirozo.cleanmanager.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.TestSupport;
import com.prirozo.cleanmanager.home.HomeActivity;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.salesforce.android.chat.core.ChatCore;
import com.salesforce.android.chat.core.model.ChatEndReason;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import vendor.server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    private RecyclerView homeMenu;

    @Before
    public void setUp() {
        VendorServer server = TestSupport.host();
        TestSupport.signIn(server, "owner@example.com", "secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        homeMenu = home.findViewById(R.id.menu_recyclerView);
        // The menu fills after the home screen loads its data, so the rows do not exist right
        // after setup.
        TestSupport.waitFor("the menu", () -> homeMenu.getAdapter().getItemCount() > 0);
    }

    private static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    @Test
    public void settingsAreSavedAndChatStartsWithThem() {
        // A value stored before the dialog opens shows that the dialog reads its fields from
        // storage.
        LocalStorageManager.get().encode("CONSTANT_KEY_ORG_ID", "00D-old");
        TestSupport.clickRow(homeMenu, "Live Chat Settings");
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("00D-old", ((EditText) settings.findViewById(R.id.et_orgId)).getText().toString());
        type(settings, R.id.et_orgId, "00D-org");
        type(settings, R.id.et_deploymentId, "572-dep");
        type(settings, R.id.et_buttonId, "573-btn");
        type(settings, R.id.et_laPod, "d.la.example");
        // Closing is what saves. The wait for the dismissal makes sure the save has happened
        // before the dialog is reopened.
        settings.findViewById(R.id.btn_close).performClick();
        TestSupport.waitFor("the settings", () -> !settings.isShowing());
        TestSupport.clickRow(homeMenu, "Live Chat Settings");
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertEquals("572-dep", ((EditText) reopened.findViewById(R.id.et_deploymentId)).getText().toString());
        assertEquals("573-btn", ((EditText) reopened.findViewById(R.id.et_buttonId)).getText().toString());
        reopened.dismiss();

        TestSupport.clickRow(homeMenu, "Live Chat");
        // The session is expected to exist as soon as clickRow returns. Its configuration joins
        // the four saved values with the signed-in user's id.
        ChatCore session = ChatCore.getActiveSession();
        assertEquals("org=00D-org, button=573-btn, deployment=572-dep, pod=d.la.example, user=9001",
                session.getConfiguration().toString());
        // Ending the session from the agent side is expected to reach the app as a toast naming
        // the end reason.
        session.end(ChatEndReason.EndedByAgent);
        TestSupport.waitFor("the end", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Chat state:EndedByAgent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatWithoutSettingsStartsNothing() {
        // No chat settings are stored in this test, so no session may start.
        TestSupport.clickRow(homeMenu, "Live Chat");
        assertNull(ChatCore.getActiveSession());
        assertEquals("Live chat is not set up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatScreenButtons() {
        // Clears earlier log entries so that get(0) is the one written by the login button.
        ShadowLog.clear();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        chat.findViewById(R.id.btn_login).performClick();
        // The tag "asd" is the one the screen logs under.
        assertTrue(ShadowLog.getLogsForTag("asd").get(0).msg.contains("authenticated=true"));
        chat.findViewById(R.id.btn_logout).performClick();
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        chat.findViewById(R.id.btn_chat).performClick();
        assertEquals("Live chat is not set up", ShadowToast.getTextOfLatestToast());
    }
}
