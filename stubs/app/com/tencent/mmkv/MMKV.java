/*
 * Stand-in for Tencent's MMKV key-value store (the served package loads Android-only native code).
 * A working store with the members the app calls: values live in memory and are written through
 * to one properties file under the app's files directory, so they survive a restart.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class MMKV {

    private static String sRootDir;
    private static MMKV sDefault;

    private final File mFile;
    private final Properties mValues = new Properties();

    private MMKV(File file) {
        mFile = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                mValues.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("MMKV: cannot read " + file, e);
            }
        }
    }

    /**
     * Sets the store's folder under the app's files directory and returns its path.
     */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        sRootDir = dir.getAbsolutePath();
        sDefault = null;
        return sRootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (sRootDir == null) {
            throw new IllegalStateException("MMKV: call MMKV.initialize() first");
        }
        if (sDefault == null) {
            sDefault = new MMKV(new File(sRootDir, "mmkv.default"));
        }
        return sDefault;
    }

    private boolean save() {
        try (OutputStream out = new FileOutputStream(mFile)) {
            mValues.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.setProperty(key, String.valueOf(value));
        }
        return save();
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    /**
     * Null when the key holds nothing.
     */
    public synchronized String decodeString(String key) {
        return mValues.getProperty(key);
    }

    /**
     * 0 when the key holds nothing or no number.
     */
    public synchronized int decodeInt(String key) {
        try {
            return Integer.parseInt(mValues.getProperty(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized boolean decodeBool(String key) {
        return Boolean.parseBoolean(mValues.getProperty(key));
    }

    public synchronized void clearAll() {
        mValues.clear();
        save();
    }

    /**
     * Writes a string; null removes the key.
     */
    public MMKV putString(String key, String value) {
        put(key, value);
        return this;
    }
}
