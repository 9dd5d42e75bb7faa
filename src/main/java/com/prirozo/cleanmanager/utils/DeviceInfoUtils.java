package com.prirozo.cleanmanager.utils;

import android.content.Context;

/**
 * Screen facts of this device, read from the context given at start.
 */
public class DeviceInfoUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getScreenWidth() {
        return sContext.getResources().getDisplayMetrics().widthPixels;
    }
}
