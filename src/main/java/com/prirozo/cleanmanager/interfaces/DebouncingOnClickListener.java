package com.prirozo.cleanmanager.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A click listener that takes one click per main-loop turn, so a double tap cannot run its action
 * twice. Subclasses handle the click in doClick.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private boolean mEnabled = true;

    private final Runnable mEnableAgain = () -> mEnabled = true;

    @Override
    public final void onClick(View v) {
        if (mEnabled) {
            mEnabled = false;
            MAIN_HANDLER.post(mEnableAgain);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
