package com.prirozo.cleanmanager.billing.data;

import java.util.List;

/**
 * Response body of the billing record list: status is the server code and data the records.
 */
public class BillingRecordResult
{
    private int status;

    private List<BillingRecord> data;

    public int getStatus()
    {
        return status;
    }

    public List<BillingRecord> getData()
    {
        return data;
    }
}
