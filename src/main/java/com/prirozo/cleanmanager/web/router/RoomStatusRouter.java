/*
 * Router for the laundry room status page of the selected location.
 */
package com.prirozo.cleanmanager.web.router;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.VendorApplication;
import com.prirozo.cleanmanager.common.WebRouteMetaData;

public class RoomStatusRouter extends BaseRouter {

    public RoomStatusRouter(WebRouteMetaData metaData) {
        super(metaData);
    }

    @Override
    public String getTitle() {
        return VendorApplication.sInstance.getString(R.string.title_room_status);
    }

    @Override
    public String getPostData() {
        return Router.FIELD_USER_ID + Router.ASSIGNING_OPERATOR_SEP + mUserId +
                Router.AND_SEP + Router.FIELD_TOKEN + Router.ASSIGNING_OPERATOR_SEP + mToken +
                Router.AND_SEP + Router.FIELD_URL + Router.ASSIGNING_OPERATOR_SEP + (mUrl + Router.COLON_SEP + mLpPort + RouteURL.ROOM_STATUS + Router.QUESTION_MARK_SEP +
                Router.FIELD_LOCATION_ID + Router.ASSIGNING_OPERATOR_SEP + mSelectedLocId);
    }

}
