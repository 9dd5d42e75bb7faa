/*
 * Stand-in for the Salesforce Mobile SDK (sign-in service, not rebuilt here): a plain stand-in
 * with the members the app calls, so that its code runs. No server is contacted.
 */
package com.salesforce.androidsdk.app;

import android.app.Activity;
import android.content.Context;

import com.salesforce.androidsdk.rest.ClientManager;

public class SalesforceSDKManager {

    private static SalesforceSDKManager sInstance;

    private final ClientManager mClientManager = new ClientManager();

    /**
     * Sets the SDK up; the stand-in opens no sign-in page, so the activity to open after sign-in
     * is not needed.
     */
    public static void initNative(Context context, Class<? extends Activity> mainActivity) {
        sInstance = new SalesforceSDKManager();
    }

    public static SalesforceSDKManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SalesforceSDKManager: call initNative() first");
        }
        return sInstance;
    }

    public ClientManager getClientManager() {
        return mClientManager;
    }

    /**
     * Ends the signed-in session; the next getRestClient signs in again.
     */
    public void logout(Activity frontActivity, boolean showLoginPage) {
        mClientManager.signOut();
    }
}
