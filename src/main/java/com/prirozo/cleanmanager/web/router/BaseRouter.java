/*
 * Shared base for routers that copy their fields from WebRouteMetaData once, at construction;
 * subclasses supply the title and the post body and may override the back button.
 */
package com.prirozo.cleanmanager.web.router;

import com.prirozo.cleanmanager.common.WebRouteMetaData;

public abstract class BaseRouter implements Router {

    protected String mToken;
    protected String mUserId;
    protected String mUrl;
    protected String mLpPort;
    protected String mSelectedLocId;
    protected String mScanQRCodeEnterLabelId;

    public BaseRouter(WebRouteMetaData metaData) {
        mToken = metaData.getToken();
        mUserId = metaData.getUserId();
        mUrl = metaData.getUrl();
        mLpPort = metaData.getLpPort();
        mSelectedLocId = metaData.getSelectedLocationId();
        mScanQRCodeEnterLabelId = metaData.getScanQRCodeEnterLabelId();
    }

    @Override
    public String getWebUrl() {
        return mUrl + Router.COLON_SEP + mLpPort + Router.TARGET_URL_END_POINT;
    }

    @Override
    public boolean isShowBackButton() {
        return true;
    }

    @Override
    abstract public String getPostData();

    @Override
    abstract public String getTitle();
}
