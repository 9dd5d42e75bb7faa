/*
 * Binds a list of BillingRecord items to the rows of a BaseQuickAdapter list. Each row inflates
 * one item layout and fills its text views from the record's getters.
 */
package com.prirozo.cleanmanager.billing.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.billing.data.BillingRecord;

public class BillingRecordAdapter extends BaseQuickAdapter<BillingRecord, BaseViewHolder>
{
    public BillingRecordAdapter()
    {
        super(R.layout.layout_billing_record_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillingRecord item)
    {
        // Each setText returns the holder, so the five bindings chain. The billing cycle is the
        // one record field not shown.
        helper
                .setText(R.id.tv_invoice_number, item.getInvoiceNo())
                .setText(R.id.tv_processed_on, item.getProcessedOn())
                .setText(R.id.tv_credit_card, item.getCreditCard())
                .setText(R.id.tv_amount, item.getAmount())
                .setText(R.id.tv_status, item.getStatus());
    }
}
