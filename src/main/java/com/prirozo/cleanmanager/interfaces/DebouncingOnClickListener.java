package com.prirozo.cleanmanager.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A click listener that takes one click per main-loop turn across all its instances, so a double
 * tap cannot open a screen twice. Subclasses handle the click in doClick.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {

    private static boolean sEnabled = true;

    private static final Runnable ENABLE_AGAIN = () -> sEnabled = true;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    @Override
    public final void onClick(View v) {
        if (sEnabled) {
            sEnabled = false;
            MAIN_HANDLER.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
