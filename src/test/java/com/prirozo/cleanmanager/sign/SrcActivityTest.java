/*
 * Tests the site-code screen, which gets a seven-character site code in one of three ways: typing
 * it, scanning a washboard QR code, or typing a machine number. The last two find the washboard
 * over Bluetooth LE and read its code. A found code is stored under the SRC key and opens sign-in,
 * and failures show dialogs. setUp grants the location and Bluetooth permissions and turns both
 * services on before the screen starts, and tearDown pauses, stops and destroys it after each
 * test. The last test checks the frame format and the helpers for the Bluetooth link.
 */
package com.prirozo.cleanmanager.sign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.TestSupport;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.services.BluetoothLeService;
import com.prirozo.cleanmanager.utils.Utils;
import com.prirozo.cleanmanager.utils.customview.VerificationCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import washboard.Washboard;

@RunWith(RobolectricTestRunner.class)
public class SrcActivityTest {

    /**
     * The washboard most tests use; typing its third argument as the machine number finds it, and
     * its fourth argument, CD76543, is the site code the tests expect once it is found.
     */
    private final Washboard washboard = new Washboard("WB", "123456", "007", "CD76543", "00:11:22:33:44:55");
    private ActivityController<SrcActivity> controller;
    private SrcActivity activity;

    @Before
    public void setUp() {
        TestSupport.host();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and enabled location and Bluetooth are set before the screen is built, so
        // the screen starts with all of them in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        controller = Robolectric.buildActivity(SrcActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Opens the code dialog, types into the code view and confirms, then idles the main looper so
     * any posted work runs.
     */
    private void enterSrc(String code) {
        activity.findViewById(R.id.src_enter_img).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((VerificationCodeView) input.findViewById(R.id.dialog_src_edit)).setText(code);
        input.findViewById(R.id.dialog_src_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedSevenCharacterSrcIsStored() {
        // Five characters are refused; the dialog's negative button reopens the input dialog, and
        // its cancel button closes it.
        enterSrc("AB123");
        AlertDialog invalid = (AlertDialog) TestSupport.shownDialog();
        assertEquals("Invalid SRC|The site code has 7 characters.", TestSupport.dialogText(invalid));
        invalid.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_src_edit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_src_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Seven characters are stored and open sign-in.
        enterSrc("AB12345");
        assertEquals("AB12345", LocalStorageManager.get().decodeString("CONSTANT_KEY_SRC"));
        assertEquals(SignInActivity.class.getName(), TestSupport.nextStartedClass());
    }

    /**
     * Clicks scan, takes the capture intent the screen started, and answers it with the QR text as
     * the SCAN_RESULT extra.
     */
    private void scan(String qrText) {
        activity.findViewById(R.id.src_scan_img).performClick();
        Intent capture = TestSupport.nextStartedActivity();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qrText));
    }

    @Test
    public void qrCodeOfAWashboardInRangeGivesItsSrc() {
        // The washboard must advertise before the scan so that the search can find it.
        washboard.advertise();
        scan(washboard.qrCode());
        assertEquals(SignInActivity.class.getName(), TestSupport.nextStartedClass());
        assertEquals("CD76543", LocalStorageManager.get().decodeString("CONSTANT_KEY_SRC"));
    }

    @Test
    public void unknownQrCodeShowsTheInvalidQrDialog() {
        scan("https://example.com/not-a-washboard");
        assertEquals("Invalid QR code|Please scan the QR code on a washboard.", TestSupport.dialogText(TestSupport.shownDialog()));
    }

    @Test
    public void busyWashboardAnswersWithAnErrorCode() {
        // A busy washboard answers with an error code; the screen shows machine not found and
        // stores no site code.
        washboard.busy = true;
        washboard.advertise();
        scan(washboard.qrCode());
        assertEquals("Machine not found|Please try again.", TestSupport.dialogText(TestSupport.shownDialog()));
        assertNull(LocalStorageManager.get().decodeString("CONSTANT_KEY_SRC"));
    }

    @Test
    public void washboardWithoutItsVersionFieldShowsMachineNotFound() {
        // A reply without the version field also counts as machine not found, and the progress
        // dialog must be closed afterwards.
        washboard.noVersion = true;
        washboard.advertise();
        scan(washboard.qrCode());
        assertEquals("Machine not found|Please try again.", TestSupport.dialogText(TestSupport.shownDialog()));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void linkDroppedMidReplyLeavesNothingForTheNextTry() {
        // The first try loses the link in the middle of the reply. Once its progress dialog
        // closes, a second try with the same number must succeed, so nothing left from the first
        // try may affect it.
        washboard.dropMidReply = true;
        washboard.advertise();
        typeMachineNumber("7");
        TestSupport.waitFor("the dropped link", () -> !activity.progressDialog.isShowing());
        typeMachineNumber("7");
        assertEquals(SignInActivity.class.getName(), TestSupport.nextStartedClass());
        assertEquals("CD76543", LocalStorageManager.get().decodeString("CONSTANT_KEY_SRC"));
    }

    @Test
    public void noWashboardInRangeEndsAfterFiveTries() {
        // With nothing advertising, the QR search gives up after five tries and shows a dialog
        // asking to scan again.
        scan(washboard.qrCode());
        TestSupport.waitFor("five scans", 40, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Machine not found|Please scan again.", TestSupport.dialogText(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        // The failed QR search's serial must not pick its machine for a typed number.
        washboard.advertise();
        // Both washboards advertise, and typing 8 must find the second one, EF22222, rather than
        // the one the failed QR search was looking for.
        new Washboard("WB", "222222", "008", "EF22222", "00:11:22:33:44:66").advertise();
        typeMachineNumber("8");
        assertEquals(SignInActivity.class.getName(), TestSupport.nextStartedClass());
        assertEquals("EF22222", LocalStorageManager.get().decodeString("CONSTANT_KEY_SRC"));
    }

    /**
     * Opens the machine number dialog, types the number, confirms and idles the looper; it returns
     * the input dialog so a caller can tell it apart from a later one.
     */
    private AlertDialog typeMachineNumber(String number) {
        activity.findViewById(R.id.src_machine_num).performClick();
        AlertDialog input = (AlertDialog) TestSupport.shownDialog();
        ((EditText) input.findViewById(R.id.item_input_vendorid)).setText(number);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return input;
    }

    @Test
    public void machineNumberFindsTheWashboardByItsLabel() {
        // 256 is outside 0 to 255, and once the error dialog is dismissed a new input dialog is
        // shown rather than the old one.
        AlertDialog input = typeMachineNumber("256");
        Dialog invalid = TestSupport.shownDialog();
        assertEquals("Invalid machine number|Please enter a number from 0 to 255.", TestSupport.dialogText(invalid));
        invalid.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != input && ShadowDialog.getLatestDialog().findViewById(R.id.item_input_vendorid) != null);
        ShadowDialog.getLatestDialog().dismiss();

        // A washboard with other arguments advertises first, and typing 7 still finds the one
        // whose third argument is 007.
        new Washboard("Nn", "654321", "A1B", "EF11111", "00:11:22:33:44:77").advertise();
        washboard.advertise();
        typeMachineNumber("7");
        assertEquals(SignInActivity.class.getName(), TestSupport.nextStartedClass());
        assertEquals("CD76543", LocalStorageManager.get().decodeString("CONSTANT_KEY_SRC"));
    }

    @Test
    public void frameRules() {
        // A frame without a field is 0xAA, a two-byte length of 4, the two command letters, two
        // zero bytes, a check byte, and 0x55; the check byte XORs the low length byte with the
        // letters, since the zero bytes change nothing.
        byte[] command = BluetoothLeService.buildFrame("GV", null);
        assertArrayEquals(new byte[]{(byte) 0xAA, 0, 4, 'G', 'V', 0, 0, 0x04 ^ 'G' ^ 'V', 0x55}, command);
        // For this 9-byte frame, getLengthFromToken gives 9 - 5 = 4, the same as its length bytes;
        // an array of only two bytes is too short to hold the length and gives -1.
        assertEquals(command.length - 5, Utils.getLengthFromToken(command));
        assertEquals(-1, Utils.getLengthFromToken(new byte[]{(byte) 0xAA, 0}));

        byte[] withField = BluetoothLeService.buildFrame("GV", new byte[]{11, 2, 'O', 'K'});
        // With a field, byte 6 holds 1; checkErrorcode accepts that frame and rejects the one
        // without a field.
        assertEquals(1, withField[6]);
        assertTrue(Utils.checkErrorcode(activity, withField, true, false, false));
        assertFalse(Utils.checkErrorcode(activity, command, true, false, false));
        // Setting byte 5 to 2 makes checkErrorcode reject the frame, this time called with its
        // first flag false.
        withField[5] = 2;
        assertFalse(Utils.checkErrorcode(activity, withField, false, false, false));
    }
}
