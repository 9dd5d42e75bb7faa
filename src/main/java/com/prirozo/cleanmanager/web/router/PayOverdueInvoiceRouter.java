/*
 * Router for the overdue invoice payment page; its title is the fixed text PayOverdueInvoice, not
 * a resource string.
 */
package com.prirozo.cleanmanager.web.router;

import com.prirozo.cleanmanager.common.WebRouteMetaData;

public class PayOverdueInvoiceRouter extends BaseRouter {

    public PayOverdueInvoiceRouter(WebRouteMetaData metaData) {
        super(metaData);
    }

    @Override
    public String getPostData() {
        // Target is <mUrl>:<port>/admin/pay_overdue, sent unencoded in the url field after user_id
        // and token.
        return Router.FIELD_USER_ID + Router.ASSIGNING_OPERATOR_SEP + mUserId +
                Router.AND_SEP + Router.FIELD_TOKEN + Router.ASSIGNING_OPERATOR_SEP + mToken +
                Router.AND_SEP + Router.FIELD_URL + Router.ASSIGNING_OPERATOR_SEP + (mUrl + Router.COLON_SEP + mLpPort + RouteURL.PAY_OVERDUE_INVOICE);
    }

    @Override
    public String getTitle() {
        return "PayOverdueInvoice";
    }
}
