/*
 * Router for the laundry card refund page. Its encoded target URL carries a card number cut from
 * the scanned label id, plus the selected location.
 */
package com.prirozo.cleanmanager.web.router;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.VendorApplication;
import com.prirozo.cleanmanager.common.WebRouteMetaData;

import java.net.URLEncoder;

public class LaundryCardRouter extends BaseRouter {

    public LaundryCardRouter(WebRouteMetaData metaData) {
        super(metaData);
    }

    @Override
    public String getTitle() {
        return VendorApplication.sInstance.getString(R.string.title_refund_laundry_card);
    }

    @Override
    public String getPostData() {
        // cardnumber takes the first seven characters of the label id, e.g. ABC1234XYZ gives
        // ABC1234; a shorter or null id makes this throw.
        String url = mUrl + Router.COLON_SEP + mLpPort + RouteURL.LAUNDRY_CARD + Router.QUESTION_MARK_SEP +
                Router.FIELD_CARD_NUM + Router.ASSIGNING_OPERATOR_SEP + mScanQRCodeEnterLabelId.substring(0, 7) +
                Router.AND_SEP + Router.FIELD_LOCATION_ID + Router.ASSIGNING_OPERATOR_SEP + mSelectedLocId;

        String encodeUrl = "";
        try {
            // Encoded so its ? and & stay inside the url field instead of splitting the form body.
            encodeUrl = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Router.FIELD_USER_ID + Router.ASSIGNING_OPERATOR_SEP + mUserId +
                Router.AND_SEP + Router.FIELD_TOKEN + Router.ASSIGNING_OPERATOR_SEP + mToken +
                Router.AND_SEP + Router.FIELD_URL + Router.ASSIGNING_OPERATOR_SEP + encodeUrl;
    }

}
