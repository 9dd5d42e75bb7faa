/*
 * Gson model of the invoice alert response: a numeric status plus a data object holding the email
 * and SMS alert flags as strings.
 */
package com.prirozo.cleanmanager.myaccount.data;

import com.google.gson.annotations.SerializedName;

public class InvoiceStatusResult {

    @SerializedName("status")
    private int mStatus;

    /**
     * Null when the response has no "data" object, so callers of getData must check it.
     */
    @SerializedName("data")
    private InvoiceStatus mData;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public InvoiceStatus getData() {
        return mData;
    }

    public void setData(InvoiceStatus data) {
        this.mData = data;
    }

    /**
     * Both flags are kept as the raw strings from the response; Gson leaves a field null when its
     * key is absent.
     */
    public static class InvoiceStatus {
        @SerializedName("invoice_alert_email")
        private String mInvoiceAlertEmail;

        @SerializedName("invoice_alert_sms")
        private String mInvoiceAlertSMS;

        public String getInvoiceAlertEmail() {
            return mInvoiceAlertEmail;
        }

        public void setInvoiceAlertEmail(String mInvoiceAlertEmail) {
            this.mInvoiceAlertEmail = mInvoiceAlertEmail;
        }

        public String getInvoiceAlertSMS() {
            return mInvoiceAlertSMS;
        }

        public void setInvoiceAlertSMS(String mInvoiceAlertSMS) {
            this.mInvoiceAlertSMS = mInvoiceAlertSMS;
        }
    }
}
