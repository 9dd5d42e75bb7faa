/*
 * Callback that is handed the dialog when it is dismissed.
 */
package com.prirozo.cleanmanager.interfaces;

import android.content.DialogInterface;

public interface OnDialogDismissListener {
    void onDismiss(DialogInterface dialog);
}
