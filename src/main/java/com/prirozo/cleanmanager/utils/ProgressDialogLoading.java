package com.prirozo.cleanmanager.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One app-wide "loading" progress dialog: show opens it on an activity (or keeps the one already
 * showing), dismiss closes it.
 */
public class ProgressDialogLoading {

    private static ProgressDialog sDialog;

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (sDialog != null && sDialog.isShowing()) {
            return;
        }
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage(activity.getString(com.prirozo.cleanmanager.R.string.loading));
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
