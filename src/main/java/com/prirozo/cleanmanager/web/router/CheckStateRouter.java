/*
 * Router for the state-check page, with an empty title and no back button, matching the screen
 * that blocks the back key.
 */
package com.prirozo.cleanmanager.web.router;

import com.prirozo.cleanmanager.common.WebRouteMetaData;

public class CheckStateRouter extends BaseRouter {

    public CheckStateRouter(WebRouteMetaData metaData) {
        super(metaData);
    }

    @Override
    public String getPostData() {
        return Router.FIELD_USER_ID + Router.ASSIGNING_OPERATOR_SEP + mUserId +
                Router.AND_SEP + Router.FIELD_TOKEN + Router.ASSIGNING_OPERATOR_SEP + mToken +
                Router.AND_SEP + Router.FIELD_URL + Router.ASSIGNING_OPERATOR_SEP + mUrl +
                RouteURL.CHECK_STATE;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean isShowBackButton() {
        return false;
    }
}
