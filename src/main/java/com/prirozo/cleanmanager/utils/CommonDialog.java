package com.prirozo.cleanmanager.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.prirozo.cleanmanager.R;

/**
 * Message dialogs with one or two buttons. The last one opened is kept so that dismissDialog can
 * close it.
 */
public class CommonDialog {

    private static AlertDialog sDialog;
    private static Activity sActivity;

    public static void openSingleDialog(Activity activity, String title, String message) {
        openSingleDialog(activity, title, message, null);
    }

    public static void openSingleDialog(Activity activity, String title, String message,
                                        DialogInterface.OnDismissListener dismissListener) {
        openDoubleDialog(activity, activity.getString(R.string.dialog_button_ok), null, title, message,
                null, null, dismissListener);
    }

    /**
     * A button shows only when it has a label; a button without a listener just closes the dialog.
     */
    public static void openDoubleDialog(Activity activity, String positiveText, String negativeText,
                                        String title, String message,
                                        DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener,
                                        DialogInterface.OnDismissListener dismissListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        builder.setOnDismissListener(dismissListener);
        sDialog = builder.create();
        sActivity = activity;
        sDialog.show();
    }

    /**
     * Closes the last dialog if it still shows on this activity.
     */
    public static void dismissDialog(Activity activity) {
        if (sDialog != null && sDialog.isShowing() && sActivity == activity) {
            sDialog.dismiss();
        }
    }
}
