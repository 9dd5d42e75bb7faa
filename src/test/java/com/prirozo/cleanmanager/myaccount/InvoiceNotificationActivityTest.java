/*
 * Tests the invoice alert screen against a VendorServer signed in as the owner account. The screen
 * loads the email and SMS flags, and a tap on each click frame flips one check box. Save writes
 * the flags back as "0" or "1" strings and shows a toast. Other cases check that a screen
 * destroyed before its load answers leaves the box unset, and that a failed load shows the error
 * dialog.
 */
package com.prirozo.cleanmanager.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vendor.server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class InvoiceNotificationActivityTest {

    private VendorServer server;

    @Before
    public void setUp() {
        // Each test starts with a server from TestSupport.host and a signed-in session for the
        // owner before any screen starts.
        server = TestSupport.host();
        TestSupport.signIn(server, "owner@example.com", "secret1");
    }

    @Test
    public void loadsTogglesAndSavesTheAlerts() {
        InvoiceNotificationActivity activity = Robolectric.buildActivity(InvoiceNotificationActivity.class).setup().get();
        CheckBox email = activity.findViewById(R.id.check_email);
        CheckBox sms = activity.findViewById(R.id.check_sms);
        // The flags load asynchronously, so the test waits for the email box to turn on; the
        // server begins with email on and SMS off.
        TestSupport.waitFor("the alert flags", email::isChecked);
        assertFalse(sms.isChecked());

        // The clicks go to the frames around the boxes, and each click flips one box.
        activity.findViewById(R.id.v_email_click_frame).performClick();
        activity.findViewById(R.id.v_sms_click_frame).performClick();
        assertFalse(email.isChecked());
        assertTrue(sms.isChecked());
        activity.findViewById(R.id.tv_save_btn).performClick();
        TestSupport.waitFor("the save", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Set successfully", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());
        // The server keeps the flags as strings: the cleared email box becomes "0" and the checked
        // SMS box becomes "1".
        assertEquals("0", server.user("owner@example.com").alertEmail);
        assertEquals("1", server.user("owner@example.com").alertSms);
    }

    @Test
    public void leavingBeforeTheFlagsArriveDropsTheirCall() {
        InvoiceNotificationActivity activity;
        // The server stand-in answers nothing while its lock is held.
        synchronized (server) {
            // Setup and destroy both run while the lock is held, so the screen is gone before any
            // answer can arrive.
            activity = Robolectric.buildActivity(InvoiceNotificationActivity.class).setup().destroy().get();
        }
        // After the lock is released, the test waits a second for the held answer. The box stays
        // unchecked, showing the destroyed screen ignored it.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitFor("the server's answer time", () -> System.currentTimeMillis() > end);
        assertFalse(((CheckBox) activity.findViewById(R.id.check_email)).isChecked());
    }

    @Test
    public void aFailingCallShowsTheErrorDialog() {
        // After reset the flag load fails, and the dialog pairs the load failure title with the
        // fixed retry text.
        server.reset();
        Robolectric.buildActivity(InvoiceNotificationActivity.class).setup();
        assertEquals("Failed to load|Please try again later.", TestSupport.dialogText(TestSupport.shownDialog()));
    }
}
