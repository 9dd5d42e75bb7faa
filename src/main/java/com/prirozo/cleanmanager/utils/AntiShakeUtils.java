package com.prirozo.cleanmanager.utils;

import android.os.SystemClock;

/**
 * Tells a repeated tap on the same view within half a second apart from a real one.
 */
public class AntiShakeUtils {

    private static final long INTERVAL_MILLIS = 500;

    private int mLastViewId = -1;
    private long mLastClickTime;

    /**
     * Returns true when this tap repeats the last one on the same view too soon and is to be
     * dropped.
     */
    public boolean check(int viewId) {
        long now = SystemClock.uptimeMillis();
        boolean shake = viewId == mLastViewId && now - mLastClickTime < INTERVAL_MILLIS;
        mLastViewId = viewId;
        mLastClickTime = now;
        return shake;
    }
}
