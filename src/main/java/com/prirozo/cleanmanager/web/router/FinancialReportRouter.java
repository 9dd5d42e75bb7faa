/*
 * Router for the financial report. Its post body carries an encoded target URL that includes the
 * report location id, read from local storage each time the body is built.
 */
package com.prirozo.cleanmanager.web.router;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.VendorApplication;
import com.prirozo.cleanmanager.common.WebRouteMetaData;
import com.prirozo.cleanmanager.managers.LocalStorageManager;

import java.net.URLEncoder;

public class FinancialReportRouter extends BaseRouter {

    public FinancialReportRouter(WebRouteMetaData metaData) {
        super(metaData);
    }

    @Override
    public String getTitle() {
        return VendorApplication.sInstance.getString(R.string.title_report_financial_report);
    }

    @Override
    public String getPostData() {
        // Read on each getPostData call, not at construction, so the latest stored location is
        // used.
        String location_id = LocalStorageManager.get().decodeString("CONSTANT_KEY_REPORT_LOCATION_ID");
        String url = mUrl + Router.COLON_SEP + mLpPort + RouteURL.FINANCIAL_REPORT + Router.QUESTION_MARK_SEP +
                Router.FIELD_LOCATION_ID + Router.ASSIGNING_OPERATOR_SEP + location_id;

        String encodeUrl = "";
        try {
            encodeUrl = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Router.FIELD_USER_ID + Router.ASSIGNING_OPERATOR_SEP + mUserId +
                Router.AND_SEP + Router.FIELD_TOKEN + Router.ASSIGNING_OPERATOR_SEP + mToken +
                Router.AND_SEP + Router.FIELD_URL + Router.ASSIGNING_OPERATOR_SEP + encodeUrl;
    }

}
