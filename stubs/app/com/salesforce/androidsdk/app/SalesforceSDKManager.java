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

    private final Context mContext;
    private final Class<? extends Activity> mMainActivity;
    private final ClientManager mClientManager = new ClientManager();

    private SalesforceSDKManager(Context context, Class<? extends Activity> mainActivity) {
        mContext = context;
        mMainActivity = mainActivity;
    }

    /**
     * Keeps the application and the activity to open after sign-in.
     */
    public static void initNative(Context context, Class<? extends Activity> mainActivity) {
        sInstance = new SalesforceSDKManager(context.getApplicationContext(), mainActivity);
    }

    public static SalesforceSDKManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SalesforceSDKManager: call initNative() first");
        }
        return sInstance;
    }

    public Class<? extends Activity> getMainActivityClass() {
        return mMainActivity;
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
