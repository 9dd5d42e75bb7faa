/*
 * Router for the profile page used to change the password, reached through the shared mobile
 * access URL.
 */
package com.prirozo.cleanmanager.web.router;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.VendorApplication;
import com.prirozo.cleanmanager.common.WebRouteMetaData;

public class ChangePasswordBaseRouter extends BaseRouter {

    public ChangePasswordBaseRouter(WebRouteMetaData metaData) {
        super(metaData);
    }

    @Override
    public String getTitle() {
        return VendorApplication.sInstance.getString(R.string.title_change_password);
    }

    @Override
    public String getPostData() {
        return Router.FIELD_USER_ID + Router.ASSIGNING_OPERATOR_SEP + mUserId +
                Router.AND_SEP + Router.FIELD_TOKEN + Router.ASSIGNING_OPERATOR_SEP + mToken +
                Router.AND_SEP + Router.FIELD_URL + Router.ASSIGNING_OPERATOR_SEP + mUrl + Router.COLON_SEP + mLpPort + RouteURL.CHANGE_PWD;
    }
}
