/*
 * Singleton that shows AlertDialogs that cannot be cancelled by back press or outside touch. All
 * showDialog overloads lead to the eight-argument form, which also records the dialog in mDialog
 * so that isShowing can report on it. The showCDialog variants build a dialog from a custom view
 * and return it to the caller without recording it.
 */
package com.prirozo.cleanmanager.managers;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.interfaces.OnDialogDismissListener;

import java.lang.ref.WeakReference;

public class DialogManager {

    private static volatile DialogManager instance;

    /**
     * Only the latest showDialog result. A new call overwrites it without dismissing an earlier
     * dialog, so isShowing reflects only the newest one.
     */
    private AlertDialog mDialog;

    public static DialogManager get() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public void showDialog(Activity activity, String title, String message, OnDialogDismissListener dismissListener) {
        showDialog(activity, title, message, null, null, null, null, dismissListener);
    }

    public void showDialog(Activity activity, String title, String message) {
        showDialog(activity, title, message, null, null, null, null, null);
    }

    public void showDialog(Activity activity, String title, String message, String positiveString, DialogInterface.OnClickListener positiveListener, OnDialogDismissListener dismissListener) {
        showDialog(activity, title, message, positiveString, positiveListener, null, null, dismissListener);
    }

    public void showDialog(Activity activity, String title, String message, String positiveString, DialogInterface.OnClickListener positiveListener) {
        showDialog(activity, title, message, positiveString, positiveListener, null, null, null);
    }

    public void showDialog(Activity activity, String title, String message, String positiveString, DialogInterface.OnClickListener positiveListener, String negativeString, DialogInterface.OnClickListener negativeListener) {
        showDialog(activity, title, message, positiveString, positiveListener, negativeString, negativeListener, null);
    }

    public void showDialog(Activity activity, String title, String message, String positiveString, DialogInterface.OnClickListener positiveListener, String negativeString, DialogInterface.OnClickListener negativeListener, OnDialogDismissListener dismissListener) {
        Activity targetActivity = new WeakReference<>(activity).get();
        // Nothing is shown for a null or finishing activity, and any dismiss listener is then
        // never called.
        if (targetActivity == null || targetActivity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(targetActivity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // Each combination always yields a positive button. An empty label falls back to the OK
        // string, and a null listener makes the button only close the dialog. For example, an
        // empty label with listener L gives an OK button that calls L.
        boolean ps = TextUtils.isEmpty(positiveString);
        boolean pl = (positiveListener == null);
        if (ps && pl) {
            builder.setPositiveButton(targetActivity.getString(R.string.dialog_button_ok), null);
        } else if (ps && !pl) {
            builder.setPositiveButton(targetActivity.getString(R.string.dialog_button_ok), positiveListener);
        } else if (!ps && pl) {
            builder.setPositiveButton(positiveString, null);
        } else {
            builder.setPositiveButton(positiveString, positiveListener);
        }
        // A negative listener given with an empty label is dropped, because no negative button is
        // added.
        if (!TextUtils.isEmpty(negativeString)) {
            builder.setNegativeButton(negativeString, negativeListener);
        }
        builder.setCancelable(false);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A dismissed dialog is let go, so it holds its activity no longer.
                if (mDialog == dialogInterface) {
                    mDialog = null;
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialogInterface);
                }
            }
        });
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * False both before any showDialog call and after the recorded dialog was dismissed, since
     * dismissal clears mDialog.
     */
    public boolean isShowing() {
        if (mDialog == null) {
            return false;
        } else {
            return mDialog.isShowing();
        }
    }

    /**
     * No title or buttons are added and the dialog cannot be cancelled, so the custom view needs
     * its own way to close it, or the caller dismisses the returned dialog. Returns null for a
     * null or finishing activity.
     */
    public AlertDialog showCDialog(Activity activity, View customizeView, OnDialogDismissListener dismissListener){
        if (activity == null || activity.isFinishing()){
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (customizeView != null){
            builder.setView(customizeView);
        }
        builder.setCancelable(false);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissListener != null){
                    dismissListener.onDismiss(dialogInterface);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    public AlertDialog showCDialog(Activity activity,  int resid, View customizeView, OnDialogDismissListener dismissListener){
        if (activity == null || activity.isFinishing()){
            return null;
        }
        // Same as the other showCDialog, except the builder uses the given theme resource.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,resid);
        if (customizeView != null){
            builder.setView(customizeView);
        }
        builder.setCancelable(false);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissListener != null){
                    dismissListener.onDismiss(dialogInterface);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }
}
