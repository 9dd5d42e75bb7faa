/*
 * Stand-in for the Salesforce Mobile SDK (sign-in service, not rebuilt here): a plain stand-in
 * with the members the app calls, so that its code runs. No server is contacted.
 */
package com.salesforce.androidsdk.rest;

public class RestClient {

    private final String mClientId;

    RestClient(String clientId) {
        mClientId = clientId;
    }

    @Override
    public String toString() {
        return "RestClient{client=" + mClientId + ", authenticated=true}";
    }
}
