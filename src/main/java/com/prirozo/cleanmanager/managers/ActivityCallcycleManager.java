/*
 * Singleton that tracks activities in two independent ways. A map records each activity's latest
 * lifecycle state and is filled only by callbacks that registerActivityLifecycleCallbacks attaches
 * to the Application. The map is used to pick a top or dialog-host activity and to finish every
 * tracked activity. A separate static stack is filled only by explicit addActivity calls and is
 * emptied from the top by removeAllActivity. Neither structure updates the other.
 */
package com.prirozo.cleanmanager.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ActivityCallcycleManager {
    private static volatile ActivityCallcycleManager instance;
    /**
     * Values are ActivityState names. Being a HashMap, iteration follows hash order, not the order
     * in which activities were created or resumed.
     */
    private HashMap<Activity, String> mActivityMap = new HashMap<>();
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    private Application mApplication;
    private static Stack<Activity> activities;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still create only one
     * instance.
     */
    public static ActivityCallcycleManager get() {
        if (instance == null) {
            synchronized (ActivityCallcycleManager.class) {
                if (instance == null) {
                    instance = new ActivityCallcycleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live map, so changes a caller makes also alter what this manager tracks.
     */
    public HashMap<Activity, String> getActivityMap() {
        return mActivityMap;
    }

    private ActivityCallcycleManager() {
        activityLifecycleCallbacks = new ActivityLifecycleCallbacks();
    }

    /**
     * The application is stored even when null, which makes a later
     * unregisterActivityLifecycleCallbacks return without doing anything.
     */
    public void registerActivityLifecycleCallbacks(Application application) {
        this.mApplication = application;
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public void unregisterActivityLifecycleCallbacks() {
        if (mApplication == null) {
            return;
        }
        mApplication.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Returns the first resumed or paused entry met in hash order, so with two such activities the
     * choice does not follow recency. Returns null when none is resumed or paused.
     */
    public Activity getTopActivity() {
        for (Map.Entry<Activity, String> entry : mActivityMap.entrySet()) {
            Activity activity = entry.getKey();
            String state = entry.getValue();
            if (ActivityState.onResumed.equals(state)) {
                return activity;
            } else if (ActivityState.onPaused.equals(state)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * isDestroyed exists only from API 17, so on older versions only the finishing flag is
     * checked.
     */
    public static boolean isActivityAlive(Activity activity) {
        return (activity != null
                && !activity.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()));
    }

    /**
     * Searches in three passes by priority: resumed, then paused, then stopped, and counts only
     * activities that pass isActivityAlive. The list is still empty whenever a later pass starts,
     * so get(0) is the first match of that pass. Activities recorded as created or started are
     * never returned.
     */
    public Activity getActivityForDialog() {
        List<Activity> activityList = new ArrayList<>();
        for (Map.Entry<Activity, String> entry : mActivityMap.entrySet()) {
            Activity activity = entry.getKey();
            String state = entry.getValue();
            if (isActivityAlive(activity) && ActivityState.onResumed.equals(state)) {
                activityList.add(activity);
            }
        }
        if (!activityList.isEmpty()) {
            return activityList.get(0);
        }

        for (Map.Entry<Activity, String> entry : mActivityMap.entrySet()) {
            Activity activity = entry.getKey();
            String state = entry.getValue();
            if (isActivityAlive(activity) && ActivityState.onPaused.equals(state)) {
                activityList.add(activity);
            }
        }
        if (!activityList.isEmpty()) {
            return activityList.get(0);
        }

        for (Map.Entry<Activity, String> entry : mActivityMap.entrySet()) {
            Activity activity = entry.getKey();
            String state = entry.getValue();
            if (isActivityAlive(activity) && ActivityState.onStopped.equals(state)) {
                activityList.add(activity);
            }
        }
        if (!activityList.isEmpty()) {
            return activityList.get(0);
        }

        return null;
    }

    /**
     * These strings are the map values and are compared with equals, so a state change only needs
     * a new put.
     */
    interface ActivityState {
        String onCreated = "onCreated";

        String onStarted = "onStarted";

        String onResumed = "onResumed";

        String onPaused = "onPaused";

        String onStopped = "onStopped";
    }

    private class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivityMap.put(activity, ActivityState.onCreated);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mActivityMap.put(activity, ActivityState.onStarted);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mActivityMap.put(activity, ActivityState.onResumed);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            mActivityMap.put(activity, ActivityState.onPaused);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActivityMap.put(activity, ActivityState.onStopped);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Dropping the entry on destroy keeps finished activities out of getTopActivity and
            // getActivityForDialog.
            if (mActivityMap.containsKey(activity)) {
                mActivityMap.remove(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
    //Activity作为元素放进堆栈
    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }
    /**
     * 获取activity堆栈中最晚的activity
     */
    public Activity getLastActivity() {
        // Null when nothing has been added yet or the stack has been emptied.
        if (activities != null && activities.size() > 0) {
            return activities.lastElement();
        }
        return null;
    }

    /**
     * 移除指定activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // Finishes the activity whenever the stack is non-empty, even if this activity is not in
        // it. Stack.remove drops only the first matching entry.
        if (activities != null && activities.size() > 0) {
            if (activity != null) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * 移除所有的activity
     */
    public void removeAllActivity() {
        // Takes the top entry each round, finishes it and removes it, so activities close from the
        // most recently added down.
        if (activities != null && activities.size() > 0) {
            while (activities.size() > 0) {
                Activity activity = getLastActivity();
                if (activity != null) {
                    removeActivity(activity);
                }
            }
        }
    }

    /**
     * 完全退出App
     */
    public void killAllActivities() {
        if (mActivityMap.isEmpty()) {
            return;
        }

        // Clearing through the iterator avoids a ConcurrentModificationException. The later
        // onActivityDestroyed callbacks then find no entry to remove.
        Iterator<Map.Entry<Activity, String>> iterator = mActivityMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().getKey();
            activity.finish();
            iterator.remove();
        }
    }



}
