package com.prirozo.cleanmanager.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.managers.DialogManager;

/**
 * Network state checks.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns whether the network is available; when it is not, the user is told so in a dialog.
     */
    public static boolean checkNetwork(Activity activity) {
        if (isNetworkAvailable(activity)) {
            return true;
        }
        DialogManager.get().showDialog(activity, activity.getString(R.string.dialog_no_internet_title),
                activity.getString(R.string.dialog_try_again_message));
        return false;
    }
}
