/*
 * Wraps a fixed user id so it can be passed wherever the chat SDK expects an AuthenticatedUser.
 */
package com.prirozo.cleanmanager.chat;

import com.salesforce.android.service.common.http.AuthenticatedUser;

public class MobileSdkUser implements AuthenticatedUser {
    private String userId;
    public MobileSdkUser(String userId) {
        this.userId = userId ;
    }
    @Override
    public String getUserId() {
        return this.userId;
    }
}
