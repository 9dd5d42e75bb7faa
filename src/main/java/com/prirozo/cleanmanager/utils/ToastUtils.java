/*
 * Wraps Toast for a short text message or for a custom view with caller-chosen duration and
 * gravity.
 */
package com.prirozo.cleanmanager.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Short toasts with plain text or a custom view.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showCustom(Context context, View view, int duration, int gravity) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        // Offsets are 0, so the toast sits exactly where gravity places it.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
