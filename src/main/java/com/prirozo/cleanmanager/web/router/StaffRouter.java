/*
 * Describes the staff web page for the web view. The title comes from a string resource, and the
 * POST body carries the user id, the token and a target address built from inherited URL and port
 * fields.
 */
package com.prirozo.cleanmanager.web.router;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.VendorApplication;
import com.prirozo.cleanmanager.common.WebRouteMetaData;

public class StaffRouter extends BaseRouter{

    public StaffRouter(WebRouteMetaData metaData) {
        super(metaData);
    }

    @Override
    public String getTitle() {
        return VendorApplication.sInstance.getString(R.string.title_staff);
    }

    @Override
    public String getPostData() {
        // The values are joined as given. With mUrl "host" and mLpPort 8080, the last part reads
        // url=host:8080/admin/sub_users/sub_app.
        return "user_id=" + mUserId +
                "&token=" + mToken +
                "&url=" + mUrl + ":" + mLpPort + "/admin/sub_users/sub_app" ;
    }
}
