/*
 * Router for the privacy notice: the stored app domain plus /auth_oa2/privacy_notice, with no
 * credentials, an empty post body and a back button.
 */
package com.prirozo.cleanmanager.web.router;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.VendorApplication;
import com.prirozo.cleanmanager.managers.LocalStorageManager;

public class PrivacyPolicyRouter implements Router {

    @Override
    public String getWebUrl() {
        // The domain is read from local storage on each call, so a stored change applies the next
        // time a router is built.
        return LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_DOMAIN") + RouteURL.PRIVACY_POLICY;
    }

    @Override
    public String getTitle() {
        return VendorApplication.sInstance.getString(R.string.title_privacy_policy);
    }

    @Override
    public String getPostData() {
        return "";
    }

    @Override
    public boolean isShowBackButton() {
        return true;
    }
}
