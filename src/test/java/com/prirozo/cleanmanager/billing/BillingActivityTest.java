/*
 * Exercises the billing screen against VendorServer, with an owner signed in. setUp waits until
 * the first load shows three records. search and the checks work on the adapter's data, not on row
 * views. The search helper waits for the list to change to an expected size. tapInvoice supplies
 * the free space and the download service that the host would otherwise lack, so the PDF tests can
 * follow a tap to either the viewer or the failure toast.
 */
package com.prirozo.cleanmanager.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.TestSupport;
import com.prirozo.cleanmanager.billing.data.BillingRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import vendor.server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    private VendorServer server;
    private BillingActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = TestSupport.host();
        TestSupport.signIn(server, "owner@example.com", "secret1");
        activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_record_list);
        // The first load counts as finished once exactly three invoices are in the adapter.
        TestSupport.waitFor("the records", () -> invoices().size() == 3);
    }

    /**
     * Reads the adapter's data list, so rows that are scrolled off screen still count.
     */
    @SuppressWarnings("unchecked")
    private List<String> invoices() {
        List<String> numbers = new ArrayList<>();
        for (BillingRecord record : ((BaseQuickAdapter<BillingRecord, ?>) list.getAdapter()).getData()) {
            numbers.add(record.getInvoiceNo());
        }
        return numbers;
    }

    /**
     * Captures the list before clicking so that the wait cannot pass on the old results.
     */
    private void search(int expected) {
        List<String> before = invoices();
        activity.findViewById(R.id.bt_search).performClick();
        // Both conditions are needed: a list of the expected size is not enough if it is the
        // unchanged one. After [INV-0977], search(0) passes because the empty list differs from
        // the old list. A search whose result equals the previous list would time out here.
        TestSupport.waitFor("the search", () -> !invoices().equals(before) && invoices().size() == expected);
    }

    @Test
    public void recordsAreListedAndFilteredByMonthAndNumber() {
        // Lets the RecyclerView lay out its rows, or findViewHolderForAdapterPosition returns
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_invoice_number);
        assertEquals("INV-1001", first.getText().toString());

        activity.findViewById(R.id.v_date_frame).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView months = picker.getListView();
        // The picker is expected to list 20 months, with position 17 being two months before the
        // current one.
        assertEquals(20, months.getCount());
        String wanted = YearMonth.now().minusMonths(2).toString();
        months.performItemClick(null, 17, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView date = activity.findViewById(R.id.tv_date);
        assertEquals(wanted, date.getText().toString());
        // The field is expected to be marked as selected once a month has been chosen.
        assertTrue(date.isSelected());
        search(1);
        assertEquals("[INV-0991]", invoices().toString());

        // Putting back the prompt text drops the month filter, so the next search filters by
        // invoice number only.
        date.setText(R.string.select_month);
        ((EditText) activity.findViewById(R.id.et_invoice_number)).setText("INV-0977");
        search(1);
        assertEquals("[INV-0977]", invoices().toString());

        ((EditText) activity.findViewById(R.id.et_invoice_number)).setText("INV-0000");
        search(0);
        shadowOf(Looper.getMainLooper()).idle();
        // With no records, position 0 holds the empty view, and its first child carries the
        // message.
        View empty = ((android.view.ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        assertEquals("No Records", ((TextView) empty).getText().toString());
    }

    /**
     * Taps an invoice number and, as the host, gives the download room and runs FileDownloader's
     * service when the app starts it.
     */
    private void tapInvoice(String number) {
        // Registers free space for the external cache directory, where the PDFs are written, so
        // that the download is not stopped for lack of room.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalCacheDir(), 1000, 1000, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        int position = invoices().indexOf(number);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_invoice_number).performClick();
        Intent[] service = new Intent[1];
        // Passes either when FileDownloader is already connected or when the app has asked to
        // start its service. The one-element array carries that intent out of the lambda.
        TestSupport.waitFor("the download service", () -> FileDownloader.getImpl().isServiceConnected()
                || (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        if (service[0] != null) {
            // Robolectric records service starts without running them, so the service is created
            // and given a start command here.
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service[0]).create().startCommand(0, 1);
        }
    }

    @Test
    public void invoiceNumberOpensTheDownloadedPdf() throws Exception {
        // A file already sits at the target path, and the intent is still expected to carry that
        // same path.
        File old = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "INV-1001.pdf");
        java.nio.file.Files.write(old.toPath(), "stale copy".getBytes());
        tapInvoice("INV-1001");
        Intent pdf = TestSupport.nextStartedActivity();
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(old.getAbsolutePath(), pdf.getStringExtra("PDF_Path"));
        PDFActivity viewer = Robolectric.buildActivity(PDFActivity.class, pdf).setup().get();
        assertEquals("INV-1001.pdf - page 1 of 1", ((TextView) viewer.findViewById(R.id.pdf_view)).getText().toString());
    }

    @Test
    public void aMissingFileShowsTheToast() {
        // The server then has no file for INV-0991. The tap is expected to end in the toast, with
        // no PDF left in the cache.
        server.missingFiles.add("INV-0991");
        tapInvoice("INV-0991");
        TestSupport.waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Failed to load, try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "INV-0991.pdf").exists());
    }
}
