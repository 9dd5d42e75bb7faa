/*
 * Router for the mobile account refund page, posting credentials and an unencoded target URL.
 */
package com.prirozo.cleanmanager.web.router;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.VendorApplication;
import com.prirozo.cleanmanager.common.WebRouteMetaData;

public class MobileAccountBaseRouter extends BaseRouter {

    public MobileAccountBaseRouter(WebRouteMetaData metaData) {
        super(metaData);
    }

    @Override
    public String getTitle() {
        return VendorApplication.sInstance.getString(R.string.title_refund_mobile_account);
    }

    @Override
    public String getPostData() {
        return Router.FIELD_USER_ID + Router.ASSIGNING_OPERATOR_SEP + mUserId +
                Router.AND_SEP + Router.FIELD_TOKEN + Router.ASSIGNING_OPERATOR_SEP + mToken +
                Router.AND_SEP + Router.FIELD_URL + Router.ASSIGNING_OPERATOR_SEP + (mUrl + Router.COLON_SEP + mLpPort + RouteURL.MOBILE_ACCOUNT);
    }

}
