/*
 * Drives the menu screens in Robolectric and checks where each row or button leads. A row either
 * starts an activity, checked by class name, or opens a web page, checked by the RouterKey int
 * extra of the next started intent. Values a screen saves for later pages are read back from
 * LocalStorageManager under their constant keys. Refusals are checked through the shown dialog's
 * text, which TestSupport.dialogText returns as title and message joined by a bar. Several tests
 * write storage before a screen starts, such as report flags and the cached locations JSON, and
 * one removes the active network.
 */
package com.prirozo.cleanmanager.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.TestSupport;
import com.prirozo.cleanmanager.about.AboutActivity;
import com.prirozo.cleanmanager.issuerefund.IssueRefundActivity;
import com.prirozo.cleanmanager.issuerefund.ScanInputActivity;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.myaccount.AccountActivity;
import com.prirozo.cleanmanager.myaccount.InvoiceNotificationActivity;
import com.prirozo.cleanmanager.report.ReportListActivity;
import com.prirozo.cleanmanager.report.SelectLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * Cached locations payload with three entries; their ids 11, 12 and 13 are what the location
     * picker joins into its comma list.
     */
    private static final String LOCATIONS = "{\"status\":200,\"data\":[{\"location_id\":\"11\",\"location_name\":\"Maple Hall\"},"
            + "{\"location_id\":\"12\",\"location_name\":\"Oak Hall\"},{\"location_id\":\"13\",\"location_name\":\"Pine Hall\"}]}";

    /**
     * Runs the activity through create, start and resume with setup, so its views and menu exist
     * before a test clicks them.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static RecyclerView menu(Activity activity) {
        return activity.findViewById(R.id.menu_list_recyclerView);
    }

    /**
     * Reads the RouterKey extra of the next started intent, with -1 meaning the intent carried no
     * key.
     */
    private static int nextWebKey() {
        return TestSupport.nextStartedActivity().getIntExtra("RouterKey", -1);
    }

    /**
     * Opens the typed-entry dialog, fills the label field and confirms; idling the main looper
     * then runs any work the confirm posted, so the following asserts see its result.
     */
    private static void enterLabel(ScanInputActivity activity, String label) {
        activity.findViewById(R.id.btn_enter_number).performClick();
        AlertDialog dialog = (AlertDialog) TestSupport.shownDialog();
        ((EditText) dialog.findViewById(R.id.et_enter_labelid)).setText(label);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void issueRefundOffersLaundryCardAndMobileAccount() {
        IssueRefundActivity activity = start(IssueRefundActivity.class);
        TestSupport.clickRow(menu(activity), "Laundry Card");
        assertEquals(ScanInputActivity.class.getName(), TestSupport.nextStartedClass());
        TestSupport.clickRow(menu(activity), "Mobile Account");
        // The mobile account row opens a web page rather than an activity, so it is checked by
        // router key.
        assertEquals(257, nextWebKey());
    }

    @Test
    public void laundryCardTakesTenScannedOrSevenTypedDigits() {
        ScanInputActivity activity = start(ScanInputActivity.class);
        activity.findViewById(R.id.btn_scan_qrcode).performClick();
        Intent scan = TestSupport.nextStartedActivity();
        // Spaces around a 10-digit scan are trimmed before the value is stored, and then the web
        // page opens.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", " 0123456789 "));
        assertEquals("0123456789", LocalStorageManager.get().decodeString("CONSTANT_KEY_SCANQRCODE_ENTERLABELID"));
        assertEquals(265, nextWebKey());

        // Eight digits break the 10-digit rule for scans, so a dialog appears instead.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "01234567"));
        assertEquals("Invalid code|The code must be 10 digits.", TestSupport.dialogText(TestSupport.shownDialog()));
        TestSupport.shownDialog().dismiss();

        // Typed entry has its own rule: seven digits are accepted and stored under the same key as
        // a scan.
        enterLabel(activity, "7654321");
        assertEquals("7654321", LocalStorageManager.get().decodeString("CONSTANT_KEY_SCANQRCODE_ENTERLABELID"));
        assertEquals(265, nextWebKey());

        // waitFor gets a condition that holds at once, labelled debounce, between two actions on
        // the same screen.
        TestSupport.waitFor("debounce", () -> true);
        // A letter among the seven characters breaks the digit rule, and the null check shows that
        // no activity was started.
        enterLabel(activity, "765432a");
        assertEquals("Invalid label ID|The label ID must be 7 digits.", TestSupport.dialogText(TestSupport.shownDialog()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void reportsListTheAllowedEntries() {
        // With both report flags at "1" both rows show; setting the refund flag to "0" and
        // starting a new screen leaves one row, so the list is built from these flags at start.
        LocalStorageManager.get().encode("CONSTANT_KEY_FINANCIAL_REPORT", "1");
        LocalStorageManager.get().encode("CONSTANT_KEY_REFUND_REPORT", "1");
        ReportListActivity activity = start(ReportListActivity.class);
        assertEquals(2, menu(activity).getAdapter().getItemCount());
        TestSupport.clickRow(menu(activity), "Refunds");
        assertEquals(263, nextWebKey());

        // With no cached locations, the financial row shows a dialog with a title and an empty
        // message instead of opening the picker.
        TestSupport.clickRow(menu(activity), "Financial Report");
        assertEquals("No location has been created yet.|", TestSupport.dialogText(TestSupport.shownDialog()));
        TestSupport.shownDialog().dismiss();

        // Once locations are cached, the same row opens the location picker.
        LocalStorageManager.get().encode("CONSTANT_KEY_LOCATIONS_INFO", LOCATIONS);
        TestSupport.waitFor("debounce", () -> true);
        TestSupport.clickRow(menu(activity), "Financial Report");
        assertEquals(SelectLocationActivity.class.getName(), TestSupport.nextStartedClass());

        LocalStorageManager.get().encode("CONSTANT_KEY_REFUND_REPORT", "0");
        assertEquals(1, menu(start(ReportListActivity.class)).getAdapter().getItemCount());
    }

    @Test
    public void financialReportTakesTheChosenLocations() {
        LocalStorageManager.get().encode("CONSTANT_KEY_LOCATIONS_INFO", LOCATIONS);
        SelectLocationActivity activity = start(SelectLocationActivity.class);
        RecyclerView list = activity.findViewById(R.id.location_list_recyclerView);
        // Idling lets the list bind its rows before view holders are looked up by position.
        shadowOf(Looper.getMainLooper()).idle();

        // Submitting with no location chosen is refused.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select at least one location.|", TestSupport.dialogText(TestSupport.shownDialog()));
        TestSupport.shownDialog().dismiss();

        // Picking positions 0 and 2 selects the first and third entries, so their ids, 11 and 13,
        // are joined with a comma in list order.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestSupport.waitFor("debounce", () -> true);
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("11,13", LocalStorageManager.get().decodeString("CONSTANT_KEY_REPORT_LOCATION_ID"));
        assertEquals(264, nextWebKey());

        // Select all gives every id, "11,12,13"; select none clears them all, and submit is
        // refused again.
        activity.findViewById(R.id.btn_select_all).performClick();
        TestSupport.waitFor("debounce", () -> true);
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("11,12,13", LocalStorageManager.get().decodeString("CONSTANT_KEY_REPORT_LOCATION_ID"));

        activity.findViewById(R.id.btn_select_none).performClick();
        TestSupport.waitFor("debounce", () -> true);
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select at least one location.|", TestSupport.dialogText(TestSupport.shownDialog()));
    }

    @Test
    public void myAccountOffersPasswordAndInvoiceNotification() {
        AccountActivity activity = start(AccountActivity.class);
        TestSupport.clickRow(menu(activity), "Change Password");
        assertEquals(259, nextWebKey());
        TestSupport.clickRow(menu(activity), "Invoice Notification");
        assertEquals(InvoiceNotificationActivity.class.getName(), TestSupport.nextStartedClass());
    }

    @Test
    public void aboutShowsTheAppAndOpensItsPages() {
        AboutActivity activity = start(AboutActivity.class);
        // The three labels each show one app detail after its fixed prefix.
        assertEquals("App name: Clean Manager", ((TextView) activity.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("Version: 1.0", ((TextView) activity.findViewById(R.id.about_app_version)).getText().toString());
        assertEquals("Build: 1", ((TextView) activity.findViewById(R.id.about_build_number)).getText().toString());
        activity.findViewById(R.id.about_terms_conditions).performClick();
        assertEquals(260, nextWebKey());
        activity.findViewById(R.id.about_privacy_policy).performClick();
        assertEquals(261, nextWebKey());
    }

    @Test
    public void offlineScreensOpenNothing() {
        // Once the active network is removed, a link click shows the no-connection dialog and
        // starts nothing.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        AboutActivity activity = start(AboutActivity.class);
        activity.findViewById(R.id.about_terms_conditions).performClick();
        assertEquals("No internet connection|Please try again later.", TestSupport.dialogText(TestSupport.shownDialog()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
