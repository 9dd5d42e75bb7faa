/*
 * Plain holder for a check-state reply: an integer status plus a nested DataBean of account flags
 * and menu switches. Values arrive only through the setters, with no checks, so unset ints read as
 * 0 and unset strings as null.
 */
package com.prirozo.cleanmanager.home.bean;

public class CheckStateResponse {

    private int status;
    /**
     * May be null; HomeRepository passes a response to the local save only when both the response
     * and this data are non-null.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * HomeLocalSource.saveState persists login_process, invoice_billing, pay_overdue, suspend and
     * disable from this bean. The other string fields are not written by it.
     */
    public static class DataBean {

        public static final int STATUS_DISABLE = 1;

        private int pay_overdue;
        /**
         * Stored under CONSTANT_KEY_SUSPEND. HomeLocalSource compares the stored value with
         * ITEM_SUSPEND_OPEN to mark the room, refund, reports and user-management menu items as
         * suspended.
         */
        private int suspend;
        private String issue_refund;
        private String room_view;
        private String change_password;
        /**
         * Stored as-is. The billing menu item appears only when the stored string equals
         * MENU_DISPLAY_FLAG, so null or any other text hides it.
         */
        private String invoice_billing;
        private String financial_report;
        private String refund_report;
        private String user_management;
        private int disable;
        private int login_process;

        public int getPay_overdue() {
            return pay_overdue;
        }

        public void setPay_overdue(int pay_overdue) {
            this.pay_overdue = pay_overdue;
        }

        public int getSuspend() {
            return suspend;
        }

        public void setSuspend(int suspend) {
            this.suspend = suspend;
        }

        public String getIssue_refund() {
            return issue_refund;
        }

        public void setIssue_refund(String issue_refund) {
            this.issue_refund = issue_refund;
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

        public String getInvoice_billing() {
            return invoice_billing;
        }

        public void setInvoice_billing(String invoice_billing) {
            this.invoice_billing = invoice_billing;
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

        public String getUser_management() {
            return user_management;
        }

        public void setUser_management(String user_management) {
            this.user_management = user_management;
        }

        public int getDisable() {
            return disable;
        }

        public void setDisable(int disable) {
            this.disable = disable;
        }

        public int getLogin_process() {
            return login_process;
        }

        public void setLogin_process(int login_process) {
            this.login_process = login_process;
        }
    }
}
