package com.prirozo.cleanmanager.myaccount.data;

import com.google.gson.annotations.SerializedName;

/**
 * Response body of update_invoice_alert; status 200 means the alerts were saved.
 */
public class UpdateInvoiceResult {
    @SerializedName("status")
    private int mStatus;

    public int getStatus() {
        return mStatus;
    }
}
