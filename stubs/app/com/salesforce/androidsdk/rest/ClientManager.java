/*
 * Stand-in for the Salesforce Mobile SDK (sign-in service, not rebuilt here): a plain stand-in
 * with the members the app calls, so that its code runs. No server is contacted.
 */
package com.salesforce.androidsdk.rest;

import android.app.Activity;

public class ClientManager {

    public interface RestClientCallback {
        void authenticatedRestClient(RestClient client);
    }

    private RestClient mClient;

    /**
     * Hands back the signed-in client, signing in first when there is none.
     */
    public void getRestClient(Activity activity, RestClientCallback callback) {
        if (mClient == null) {
            mClient = new RestClient(activity.getPackageName());
        }
        callback.authenticatedRestClient(mClient);
    }

    public void signOut() {
        mClient = null;
    }
}
