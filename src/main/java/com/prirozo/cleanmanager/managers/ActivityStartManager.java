/*
 * Singleton that starts an activity for a result through AvoidOnResultHelper. The result code and
 * data go to an OnActivityResultListener, not to the caller's onActivityResult, so the caller
 * never picks a request code.
 */
package com.prirozo.cleanmanager.managers;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.prirozo.cleanmanager.interfaces.OnActivityResultListener;

import vip.ruoyun.helper.avoid.AvoidOnResultHelper;

public class ActivityStartManager {
    private static volatile ActivityStartManager instance;

    public static ActivityStartManager get() {
        if (instance == null) {
            synchronized (ActivityStartManager.class) {
                if (instance == null) {
                    instance = new ActivityStartManager();
                }
            }
        }
        return instance;
    }

    public void startForResult(FragmentActivity activity, Intent intent, OnActivityResultListener listener) {
        // Starts with no launch options.
        startForResult(activity, intent, null, listener);
    }

    public void startForResult(FragmentActivity activity, Intent intent, Bundle options, OnActivityResultListener listener) {
        AvoidOnResultHelper.startActivityForResult(activity, intent, options, new AvoidOnResultHelper.ActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // With a null listener the activity is still started, but its result is discarded.
                if (listener != null) {
                    listener.onActivityResult(resultCode, data);
                }
            }
        });
    }
}
