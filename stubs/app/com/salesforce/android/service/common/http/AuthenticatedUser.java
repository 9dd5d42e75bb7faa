/*
 * Stand-in for the Salesforce Embedded Service chat SDK (chat service, not rebuilt here): a plain
 * stand-in with the members the app calls, so that its code runs. No agent is contacted.
 */
package com.salesforce.android.service.common.http;

public interface AuthenticatedUser {
    String getUserId();
}
