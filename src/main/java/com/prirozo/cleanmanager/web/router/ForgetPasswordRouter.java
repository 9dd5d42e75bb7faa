/*
 * Router for the public forgot-password page: the stored app domain plus /vendor/forgot_password,
 * with no post body and a back button.
 */
package com.prirozo.cleanmanager.web.router;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.VendorApplication;
import com.prirozo.cleanmanager.managers.LocalStorageManager;

public class ForgetPasswordRouter implements Router {

    @Override
    public String getWebUrl() {
        return LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_DOMAIN") + RouteURL.FORGET_PASSWORD;
    }

    @Override
    public String getTitle() {
        return VendorApplication.sInstance.getString(R.string.title_forgot_password);
    }

    @Override
    public String getPostData() {
        // An empty body makes the web activity post zero bytes to the page.
        return "";
    }

    @Override
    public boolean isShowBackButton() {
        return true;
    }
}
