/*
 * Describes the terms and conditions page. The page address is the stored app domain plus a fixed
 * path, the title is a string resource, no POST body is sent and the back button is shown.
 */
package com.prirozo.cleanmanager.web.router;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.VendorApplication;
import com.prirozo.cleanmanager.managers.LocalStorageManager;

public class TermsConditionsRouter implements Router {


    @Override
    public String getWebUrl() {
        // The domain is read from local storage on every call, so a changed domain takes effect
        // the next time the router is asked for its URL.
        String domainUrl = LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_DOMAIN");
        return domainUrl + "/auth_oa2/terms_conditions" ;
    }

    @Override
    public String getTitle() {
        return VendorApplication.sInstance.getString(R.string.title_terms_conditions);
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
