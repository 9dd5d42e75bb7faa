/*
 * Singleton that keeps one ExitStrategy per activity and passes each back press to it. The
 * strategy counts presses that fall within a time window and calls onExit once the required count
 * is reached. Each press before that goes to onBeforeExit, whose return value becomes the new
 * count.
 */
package com.prirozo.cleanmanager.managers;

import android.app.Activity;

import java.util.HashMap;

public class BackPressManager {
    private static volatile BackPressManager instance;

    private HashMap<Activity, ExitStrategy> mExitStrategyMap = new HashMap<>();

    public static BackPressManager get() {
        if (instance == null) {
            synchronized (BackPressManager.class) {
                if (instance == null) {
                    instance = new BackPressManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first strategy passed for an activity is kept; later ones are ignored until
     * onDestroy removes it, so the press count carries over between calls.
     */
    public void onBackPressed(Activity activity, ExitStrategy exitStrategy) {
        if (!mExitStrategyMap.containsKey(activity)) {
            mExitStrategyMap.put(activity, exitStrategy);
        }
        mExitStrategyMap.get(activity).onBackPressed();
    }

    /**
     * Drops the activity's strategy; an activity calls it when it is destroyed, so the map holds
     * no finished activity.
     */
    public void onDestroy(Activity activity) {
        mExitStrategyMap.remove(activity);
    }

    public static class ExitStrategy {

        private static final long INTERVAL_DEFAULT_VALUE = 1000;

        private final int mBackPressCount;
        private final long mClickInterval;
        private long mLastClickTimeMillis;
        private int mClickCount;

        private final ExitCallback mExitCallback;

        public ExitStrategy(int backPressCount, ExitCallback exitCallback) {
            this(backPressCount, INTERVAL_DEFAULT_VALUE, exitCallback);
        }

        public ExitStrategy(int backPressCount, long clickInterval, ExitCallback exitCallback) {
            this.mBackPressCount = backPressCount;
            // Maximum gap in milliseconds between presses that still counts as consecutive,
            // compared against System.currentTimeMillis differences.
            this.mClickInterval = clickInterval;
            this.mExitCallback = exitCallback;
        }

        /**
         * With count 2 and interval 1000, a first press sets the count to 1 and calls
         * onBeforeExit(1). A second press within 1000 ms reaches 2, resets to 0 and calls onExit.
         * A gap over 1000 ms starts again at 1. mLastClickTimeMillis starts at 0, so the first
         * press always takes the restart branch. A count of 1 or less exits on every press.
         */
        public void onBackPressed() {
            if (mBackPressCount <= 1) {
                mExitCallback.onExit();
            } else {
                long nowMillis = System.currentTimeMillis();
                if (nowMillis - mLastClickTimeMillis < mClickInterval) {
                    mClickCount++;
                    if (mClickCount == mBackPressCount) {
                        mClickCount = 0;
                        mExitCallback.onExit();
                    } else if (mClickCount < mBackPressCount) {
                        // The callback's return value replaces the count, so it can restart or
                        // advance the sequence.
                        mClickCount = mExitCallback.onBeforeExit(mClickCount);
                    } else {
                        // Reached only when the callback pushed the count past the target, in
                        // which case counting restarts at 1.
                        mClickCount = 1;
                        mClickCount = mExitCallback.onBeforeExit(mClickCount);
                    }
                } else {
                    mClickCount = 1;
                    mClickCount = mExitCallback.onBeforeExit(mClickCount);
                }
                mLastClickTimeMillis = nowMillis;
            }
        }
    }

    public interface ExitCallback {
        void onExit();

        /**
         * By default the count is left as passed in.
         */
        default int onBeforeExit(int clickCount) {
            return clickCount;
        }
    }
}
