/*
 * Static helpers for building a mutable list and reading the app's default SharedPreferences.
 */
package com.prirozo.cleanmanager.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SalesforceUtils {

    /**
     * Copies the items into a new ArrayList, so callers may add or remove elements, which a
     * fixed-size Arrays.asList view would reject.
     */
    public static <T> List<T> asMutableList(T... items) {
        List<T> list = new ArrayList<>();
        Collections.addAll(list, items);
        return list;
    }

    public static String getStringPref(Context context, String prefKey, String defVal) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(prefKey, defVal);
    }

    /**
     * A missing key returns false, boxed into a Boolean.
     */
    public static Boolean getBooleanPref(Context context, String prefKey) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(prefKey, false);
    }
}
