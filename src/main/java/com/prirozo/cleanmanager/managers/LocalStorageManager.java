/*
 * Wraps the default MMKV key-value store in a lazily created singleton, so callers read and write
 * strings, ints and booleans by key without touching MMKV directly. init must run once with a
 * Context before any other method, because every other method goes through MMKV.defaultMMKV(). The
 * clearing helpers work in one of three ways: they wipe the whole store, they write null to named
 * keys, or they wipe everything while carrying a chosen set of string values across.
 * saveLoginResponse writes the email and the fields of a login reply under fixed keys and reports
 * whether every write succeeded.
 */
package com.prirozo.cleanmanager.managers;

import android.content.Context;
import android.util.Log;

import com.prirozo.cleanmanager.sign.bean.LoginResponse;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class LocalStorageManager {

    private static volatile LocalStorageManager manager;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static LocalStorageManager get() {
        if (manager == null) {
            synchronized (LocalStorageManager.class) {
                if (manager == null) {
                    manager = new LocalStorageManager();
                }
            }
        }
        return manager;
    }

    public void init(Context application) {
        // MMKV.initialize returns the directory that holds the store files; it is only logged, at
        // error level.
        String rootDir = MMKV.initialize(application);
        Log.e("mmkv","MMKV RootDir = " + rootDir);
    }

    public boolean encode(String key, String value) {
        return MMKV.defaultMMKV().encode(key, value);
    }

    public String decodeString(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    public boolean encode(String key, int value) {
        return MMKV.defaultMMKV().encode(key, value);
    }

    /**
     * A key that was never stored gives MMKV's default of 0, so a stored 0 and a missing key read
     * the same.
     */
    public int decodeInt(String key) {
        return MMKV.defaultMMKV().decodeInt(key);
    }

    public boolean encode(String key, boolean value) {
        return MMKV.defaultMMKV().encode(key, value);
    }

    /**
     * As with decodeInt, a missing key reads as false, the same as a stored false.
     */
    public boolean decodeBool(String key) {
        return MMKV.defaultMMKV().decodeBool(key);
    }

    public void clearAll() {
        MMKV.defaultMMKV().clearAll();
    }

    /**
     * Writes null for the token key and returns true whatever the store did, unlike the encode
     * methods, which pass on MMKV's own result.
     */
    public boolean clearToken() {
        MMKV.defaultMMKV().putString("CONSTANT_KEY_TOKEN", null);
        return true;
    }

    public boolean clearSelectedLocation() {
        MMKV.defaultMMKV().putString("CONSTANT_KEY_SELECTED_LOCATION_ID", null);
        MMKV.defaultMMKV().putString("CONSTANT_KEY_SELECTED_LOCATION_NAME", null);
        return true;
    }

    /**
     * 清除所有，保留指定的鍵
     */
    public boolean clearAllExcept(List<String> keys) {
        // Works on a copy, so the caller's list is only read; a null list throws a
        // NullPointerException here, before anything is cleared.
        List<String> keysTmp = new ArrayList<>();
        keysTmp.addAll(keys);
        List<String> values = new ArrayList<>();
        // Values are read before the wipe, and every key is read with decodeString and written
        // back as a string, so only string values are carried across.
        for (int i = 0; i < keysTmp.size(); i++) {
            values.add(decodeString(keysTmp.get(i)));
        }
        // With an empty list the store is simply cleared and the method returns true.
        MMKV.defaultMMKV().clearAll();
        boolean allSucc = true;
        for (int i = 0; i < keysTmp.size(); i++) {
            boolean result = encode(keysTmp.get(i), values.get(i));
            // Once any write fails, allSucc stays false: results true, false, true leave it true,
            // then false, then false.
            if (!result || !allSucc) {
                allSucc = false;
            } else {
                allSucc = true;
            }
        }
        return allSucc;
    }

    public boolean saveLoginResponse(String email, String password, LoginResponse loginResponse) {
        // Every write runs before any result is checked, so one failed write does not stop the
        // later ones; a null loginResponse throws after the email and password keys are written.
        boolean emailSuccess = encode("CONSTANT_KEY_INPUT_EMAIL", email);
        // The password is not kept on the device: null removes any copy stored before.
        boolean passwordSuccess = encode("CONSTANT_KEY_INPUT_PASSWORD", (String) null);
        boolean statusSuccess = encode("CONSTANT_KEY_STATUS", loginResponse.getStatus());
        boolean userIdSuccess = encode("CONSTANT_KEY_USER_ID", loginResponse.getUser_id());
        boolean uvidSuccess = encode("CONSTANT_KEY_UVID", loginResponse.getUvid());
        boolean userNameSuccess = encode("CONSTANT_KEY_USER_NAME", loginResponse.getUser_name());
        boolean userLevelSuccess = encode("CONSTANT_KEY_USER_LEVEL", loginResponse.getUser_level());
        boolean tokenSuccess = encode("CONSTANT_KEY_TOKEN", loginResponse.getToken());
        boolean userStatusSuccess = encode("CONSTANT_KEY_USER_STATUS", loginResponse.getUser_status());
        boolean accountNumberSuccess = encode("CONSTANT_KEY_ACCOUNT_NUMBER", loginResponse.getAccount_number());
        boolean accountBalanceSuccess = encode("CONSTANT_KEY_ACCOUNT_BALANCE", loginResponse.getAccount_balance());
        boolean loginProcessSuccess = encode("CONSTANT_KEY_LOGIN_PROCESS", loginResponse.getLogin_process());
        boolean issueRefundSuccess = encode("CONSTANT_KEY_ISSUE_REFUND", loginResponse.getIssue_refund());
        boolean financialReportSuccess = encode("CONSTANT_KEY_FINANCIAL_REPORT", loginResponse.getFinancial_report());
        boolean refundReportSuccess = encode("CONSTANT_KEY_REFUND_REPORT", loginResponse.getRefund_report());
        boolean invoiceBillingSuccess = encode("CONSTANT_KEY_INVOICE_BILLING", loginResponse.getInvoice_billing());
        boolean userManagementSuccess = encode("CONSTANT_KEY_USER_MANAGEMENT", loginResponse.getUser_management());
        boolean roomViewSuccess = encode("CONSTANT_KEY_ROOM_VIEW", loginResponse.getRoom_view());
        boolean changePasswordSuccess = encode("CONSTANT_KEY_CHANGE_PASSWORD", loginResponse.getChange_password());
        boolean userRoleSuccess = encode("CONSTANT_KEY_USER_ROLE", loginResponse.getUser_role());
        boolean vcPortSuccess = encode("CONSTANT_KEY_VC_PORT", loginResponse.getVc_port());
        boolean rssPortSuccess = encode("CONSTANT_KEY_RSS_PORT", loginResponse.getRss_port());
        boolean ccmPortSuccess = encode("CONSTANT_KEY_CCM_PORT", loginResponse.getCcm_port());

        // Results are checked in write order and the first failure returns false, so the result
        // says only that some write failed, not which one.
        if (!emailSuccess) {
            return false;
        }
        if (!passwordSuccess) {
            return false;
        }
        if (!statusSuccess) {
            return false;
        }
        if (!userIdSuccess) {
            return false;
        }
        if (!uvidSuccess) {
            return false;
        }
        if (!userNameSuccess) {
            return false;
        }
        if (!userLevelSuccess) {
            return false;
        }
        if (!tokenSuccess) {
            return false;
        }
        if (!userStatusSuccess) {
            return false;
        }
        if (!accountNumberSuccess) {
            return false;
        }
        if (!accountBalanceSuccess) {
            return false;
        }
        if (!loginProcessSuccess) {
            return false;
        }
        if (!issueRefundSuccess) {
            return false;
        }
        if (!financialReportSuccess) {
            return false;
        }
        if (!refundReportSuccess) {
            return false;
        }
        if (!invoiceBillingSuccess) {
            return false;
        }
        if (!userManagementSuccess) {
            return false;
        }
        if (!roomViewSuccess) {
            return false;
        }
        if (!changePasswordSuccess) {
            return false;
        }
        if (!userRoleSuccess) {
            return false;
        }
        if (!vcPortSuccess) {
            return false;
        }
        if (!rssPortSuccess) {
            return false;
        }

        if (!ccmPortSuccess) {
            return false;
        }

        return true;
    }
}
