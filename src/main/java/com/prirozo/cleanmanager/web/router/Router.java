/*
 * Contract for a web route: target URL, toolbar title, the form body posted to it and whether a
 * back button is shown, plus the strings used to build them.
 */
package com.prirozo.cleanmanager.web.router;

public interface Router {
    String COLON_SEP = ":";
    String QUESTION_MARK_SEP = "?";
    String AND_SEP = "&";
    /**
     * Separators for building form bodies and query strings such as user_id=7&token=t.
     */
    String ASSIGNING_OPERATOR_SEP = "=";

    String FIELD_USER_ID = "user_id";
    String FIELD_TOKEN = "token";
    String FIELD_URL = "url";
    String FIELD_LOCATION_ID = "location_id";
    String FIELD_CARD_NUM = "cardnumber";

    String TARGET_URL_END_POINT = "/auth/mobile_access";
    /**
     * No leading slash, so endsWith matches any URL ending in auth/mobile_login whatever precedes
     * it.
     */
    String LOGIN_URL_END_POINT = "auth/mobile_login";

    /**
     * Paths appended to the base URL and port, or to the app domain for the public pages.
     */
    interface RouteURL {
        String ROOM_STATUS = "/admin/laundry";
        String MOBILE_ACCOUNT = "/admin/refund/account_refunds_app";
        String STAFF = "/admin/sub_users/sub_app";
        String CHANGE_PWD = "/admin/profile";
        String TERMS_CONDITIONS = "/auth_oa2/terms_conditions";
        String PRIVACY_POLICY = "/auth_oa2/privacy_notice";
        String PAY_OVERDUE_INVOICE = "/admin/pay_overdue";
        String REPORT_REFUND = "/admin/reports/refunds";
        String FINANCIAL_REPORT = "/admin/reports";
        String LAUNDRY_CARD = "/admin/refund/getvaluecode_app";
        String FORGET_PASSWORD = "/vendor/forgot_password";
        String CHECK_STATE = "/admin/process";
        String BILLING = "/admin/billing";
    }

    String getWebUrl();

    String getTitle();

    String getPostData();

    boolean isShowBackButton();
}
