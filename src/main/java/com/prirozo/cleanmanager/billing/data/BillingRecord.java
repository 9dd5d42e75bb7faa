/*
 * Plain model of one billing row, filled by Gson from a JSON object whose snake_case keys the
 * SerializedName annotations map onto the m-prefixed fields.
 */
package com.prirozo.cleanmanager.billing.data;

import com.google.gson.annotations.SerializedName;

public class BillingRecord
{
    /**
     * Every value, amount included, is kept as a String and shown unchanged by the adapter, so any
     * formatting comes from the response.
     */
    @SerializedName("billing_cycle")
    private String mBillingCycle;

    @SerializedName("processed_on")
    private String mProcessedOn;

    @SerializedName("invoice_no")
    private String mInvoiceNo;

    @SerializedName("amount")
    private String mAmount;

    @SerializedName("credit_card")
    private String mCreditCard;

    @SerializedName("status")
    private String mStatus;


    /**
     * Empty no-argument constructor; every field stays null until deserialization or a setter
     * fills it.
     */
    public BillingRecord()
    {

    }

    public String getBillingCycle()
    {
        return mBillingCycle;
    }

    public void setBillingCycle(String billingCycle)
    {
        mBillingCycle = billingCycle;
    }

    public String getProcessedOn()
    {
        return mProcessedOn;
    }

    public void setProcessedOn(String mProcessedOn)
    {
        this.mProcessedOn = mProcessedOn;
    }

    public String getInvoiceNo()
    {
        return mInvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo)
    {
        mInvoiceNo = invoiceNo;
    }

    public String getAmount()
    {
        return mAmount;
    }

    public void setAmount(String amount)
    {
        mAmount = amount;
    }

    public String getCreditCard()
    {
        return mCreditCard;
    }

    public void setCreditCard(String creditCard)
    {
        mCreditCard = creditCard;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public void setStatus(String status)
    {
        mStatus = status;
    }


}
