package com.prirozo.cleanmanager.utils;

/**
 * Build type of the running app, read from its debuggable flag.
 */
public class AppUtils {

    public static boolean isDebugVersion() {
        return com.blankj.utilcode.util.AppUtils.isAppDebug();
    }

    public static boolean isReleaseVersion() {
        return !isDebugVersion();
    }
}
