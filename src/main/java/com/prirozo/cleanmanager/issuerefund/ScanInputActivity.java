/*
 * Collects a label ID either by scanning a QR code or by typing it into a dialog. A scanned ID
 * must be exactly ten digits and a typed one exactly seven. A valid ID from either path is written
 * to LocalStorageManager under the same fixed key. The LAUNDRY_CARD web page then opens if the
 * network check passes. An invalid ID shows an error dialog through DialogManager, with separate
 * texts for scanning and typing.
 */
package com.prirozo.cleanmanager.issuerefund;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.dialog.AnyOrientationCaptureActivity;
import com.prirozo.cleanmanager.base.BaseActivity;
import com.prirozo.cleanmanager.interfaces.DebouncingOnClickListener;
import com.prirozo.cleanmanager.managers.DialogManager;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.utils.NetworkUtils;
import com.prirozo.cleanmanager.web.CommonWebActivity;
import com.prirozo.cleanmanager.web.router.RouterFactory;
import com.prirozo.cleanmanager.widget.TTIToolbar;

import java.util.regex.Pattern;

public class ScanInputActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_input);

        initViews();
    }

    private void initViews() {
        TTIToolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setActionMode(TTIToolbar.DISPLAY_TITLE_WITH_ACTION_BUTTON);
        toolbar.setActionButtonImage(R.drawable.icon_actionbar_return);
        toolbar.setTitleColor(getResources().getColor(R.color.color_FFFFFF));
        toolbar.setTitle(getString(R.string.title_issue_value_code));
        toolbar.setActionButtonClickListener(v -> finish());

        findViewById(R.id.btn_scan_qrcode).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                scanQrCode();
            }
        });
        findViewById(R.id.btn_enter_number).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                enterNumber();
            }
        });
    }

    /**
     * Opens the scanner through AnyOrientationCaptureActivity with rotation allowed and no beep. The
     * result comes back in onActivityResult.
     */
    private void scanQrCode() {
        // Building the integrator from this activity routes the scan result back to this
        // activity's onActivityResult with IntentIntegrator.REQUEST_CODE, which is where it is
        // checked.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);//custom capture
        integrator.setPrompt(getString(R.string.scan_qrcode_message_prompt));
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    private void enterNumber() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_enter_labelid_title));
        builder.setMessage(getString(R.string.dialog_enter_labelid_message));

        // Inflated with no parent, because the AlertDialog supplies the container once the view is
        // passed to setView.
        View editView = getLayoutInflater().inflate(R.layout.dialog_enter_labelid, null);
        EditText etEnterLabelid = editView.findViewById(R.id.et_enter_labelid);
        builder.setView(editView);

        builder.setNegativeButton(getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trimming lets input with surrounding spaces pass, so " 1234567 " is checked as
                // "1234567".
                String labelId = etEnterLabelid.getText().toString().trim();
                if (checkInputResult(labelId)) {
                    // The ID is stored before the network check, so it is saved even when the web
                    // page is not opened.
                    LocalStorageManager.get().encode("CONSTANT_KEY_SCANQRCODE_ENTERLABELID", labelId);
                    if (NetworkUtils.checkNetwork(ScanInputActivity.this)) {
                        startActivity(CommonWebActivity.getCallingIntent(ScanInputActivity.this, RouterFactory.LAUNDRY_CARD));
                    }
                } else {
                    // The input dialog has already closed when its button was pressed, so after
                    // this error the user has to tap the enter button again to retry.
                    DialogManager.get().showDialog(ScanInputActivity.this, getString(R.string.enter_labelid_error_title), getString(R.string.enter_labelid_error_message));
                }
            }
        });
        // Back presses and outside touches cannot close this dialog; only its two buttons do.
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is ignored silently, while a result with no contents falls through to the
        // error dialog.
        if (requestCode == IntentIntegrator.REQUEST_CODE && data != null) {
            // getContents is null when the scan produced no text, so the trim below is guarded and
            // checkScanResult rejects the null.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            String labelId = scanResult.getContents();
            if (labelId != null) {
                labelId = labelId.trim();
            }
            // The scan accepts ten digits, for example "0123456789". A seven-digit value that the
            // typed path would accept is rejected here.
            if (checkScanResult(labelId)) {
                LocalStorageManager.get().encode("CONSTANT_KEY_SCANQRCODE_ENTERLABELID", labelId);
                if (NetworkUtils.checkNetwork(ScanInputActivity.this)) {
                    startActivity(CommonWebActivity.getCallingIntent(ScanInputActivity.this, RouterFactory.LAUNDRY_CARD));
                }
            } else {
                DialogManager.get().showDialog(ScanInputActivity.this, getString(R.string.scan_qrcode_error_title), getString(R.string.scan_qrcode_error_message));
            }
        }
    }

    /**
     * Returns true only for exactly ten digits. A null value, a value of length 9 or 11, or
     * "01234a6789" all give false.
     */
    private boolean checkScanResult(String targetStr) {
        if (targetStr == null) {
            return false;
        }
        if (targetStr.length() != 10) {
            return false;
        }
        // Java's \d without flags matches only 0 to 9, so other digit characters fail even when
        // the length is right.
        String regex = "^\\d{10}$";
        return Pattern.matches(regex, targetStr);
    }

    /**
     * Same check as checkScanResult but for seven digits. "1234567" passes, "12345678" fails at
     * the length test, and "123456a" fails the pattern.
     */
    private boolean checkInputResult(String targetStr) {
        if (targetStr == null) {
            return false;
        }
        if (targetStr.length() != 7) {
            return false;
        }
        String regex = "^\\d{7}$";
        return Pattern.matches(regex, targetStr);
    }
}
