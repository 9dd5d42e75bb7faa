/*
 * Holds one login reply: SignService declares it as the body type of the login POST, so the reply
 * is read into these fields through the plain getters and setters. SignRepository passes each
 * instance to LocalStorageManager and logs its toString. SignPresenter compares the constants
 * against values it reads back from local storage to decide where the user goes next. Every field
 * is a String except status and login_process, which are primitive ints and so hold 0 until set.
 */
package com.prirozo.cleanmanager.sign.bean;

/**
 * 登录返回的数据
 */
public class LoginResponse {

    /**
     * User-type code. SignPresenter compares the stored user level against this value and
     * USER_TYPE_STAFF. If either matches, the user is routed onward; any other value, including
     * null, ends in onLoginFailed.
     */
    public static final String USER_TYPE_STORE_OWNER = "1";
    /**
     * Matched as an exact string, so "11" is not the same as "1" and needs its own check.
     */
    public static final String USER_TYPE_STAFF = "11";

    /**
     * User-status value that blocks entry. SignPresenter checks it before the user type, so a
     * disabled account gets onVendorDisabled even when its user level would match.
     */
    public static final String USER_STATUS_VENDOR_DISABLED = "0";

    /**
     * Compared by == with the stored login process. Because the field is an int, an instance whose
     * login_process was never set also holds this value.
     */
    public static final int LOGIN_PROCESS_NEED_CHECK = 0;

    /**
     * Never read by SignPresenter and left out of toString, so changing it affects neither routing
     * nor logs.
     */
    private int status;
    private String user_id;
    private String uvid;
    private String user_name;
    private String user_level;
    private String url;
    private String token;
    private String user_status;
    private String account_number;
    private String account_balance;
    /**
     * The one routing input besides the two strings. SignPresenter sends the user to the check
     * page when it equals LOGIN_PROCESS_NEED_CHECK and to the home page otherwise.
     */
    private int login_process;
    /**
     * This and the following permission fields up to user_role are kept as raw strings with no
     * parsing here, so callers decide what counts as granted.
     */
    private String issue_refund;
    private String financial_report;
    private String refund_report;
    private String invoice_billing;
    private String user_management;
    private String room_view;
    private String change_password;
    private String user_role;
    /**
     * The port fields are Strings, so any numeric use must parse them and handle null or
     * non-numeric text.
     */
    private String lp_port;
    private String vc_port;
    private String rss_port;
    private String ccm_port;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUvid() {
        return uvid;
    }

    public void setUvid(String uvid) {
        this.uvid = uvid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getAccount_balance() {
        return account_balance;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public int getLogin_process() {
        return login_process;
    }

    public void setLogin_process(int login_process) {
        this.login_process = login_process;
    }

    public String getIssue_refund() {
        return issue_refund;
    }

    public void setIssue_refund(String issue_refund) {
        this.issue_refund = issue_refund;
    }

    public String getFinancial_report() {
        return financial_report;
    }

    public void setFinancial_report(String financial_report) {
        this.financial_report = financial_report;
    }

    public String getRefund_report() {
        return refund_report;
    }

    public void setRefund_report(String refund_report) {
        this.refund_report = refund_report;
    }

    public String getInvoice_billing() {
        return invoice_billing;
    }

    public void setInvoice_billing(String invoice_billing) {
        this.invoice_billing = invoice_billing;
    }

    public String getUser_management() {
        return user_management;
    }

    public void setUser_management(String user_management) {
        this.user_management = user_management;
    }

    public String getRoom_view() {
        return room_view;
    }

    public void setRoom_view(String room_view) {
        this.room_view = room_view;
    }

    public String getChange_password() {
        return change_password;
    }

    public void setChange_password(String change_password) {
        this.change_password = change_password;
    }

    public String getUser_role() {
        return user_role;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }

    public String getLp_port() {
        return lp_port;
    }

    public void setLp_port(String lp_port) {
        this.lp_port = lp_port;
    }

    public String getVc_port() {
        return vc_port;
    }

    public void setVc_port(String vc_port) {
        this.vc_port = vc_port;
    }

    public String getRss_port() {
        return rss_port;
    }

    public void setRss_port(String rss_port) {
        this.rss_port = rss_port;
    }

    public String getCcm_port() {
        return ccm_port;
    }

    public void setCcm_port(String ccm_port) {
        this.ccm_port = ccm_port;
    }

    /**
     * Builds a multi-line dump for logging, one field per line, with status left out.
     */
    @Override
    public String toString() {
        // The token is masked: a non-null token prints as token='***'. A null token goes through
        // string concatenation and prints as token='null', so the log shows whether a token came
        // back but never its value.
        return "user_id='" + user_id + '\'' +
                "\nuvid='" + uvid + '\'' +
                "\nuser_name='" + user_name + '\'' +
                "\nuser_level='" + user_level + '\'' +
                "\nurl='" + url + '\'' +
                // 不输出令牌明文
                "\ntoken='" + (token == null ? null : "***") + '\'' +
                "\nuser_status='" + user_status + '\'' +
                "\naccount_number='" + account_number + '\'' +
                "\naccount_balance='" + account_balance + '\'' +
                "\nlogin_process=" + login_process +
                "\nissue_refund='" + issue_refund + '\'' +
                "\nfinancial_report='" + financial_report + '\'' +
                "\nrefund_report='" + refund_report + '\'' +
                "\ninvoice_billing=" + invoice_billing +
                "\nuser_management='" + user_management + '\'' +
                "\nroom_view='" + room_view + '\'' +
                "\nchange_password='" + change_password + '\'' +
                "\nuser_role='" + user_role + '\'' +
                "\nlp_port='" + lp_port + '\'' +
                "\nvc_port='" + vc_port + '\'' +
                "\nrss_port='" + rss_port + '\'' +
                "\nccm_port='" + ccm_port + '\'';
    }
}
