/*
 * Pairs the billing view and presenter interfaces. Loading, error dialogs and setPresenter come
 * from BaseView, and onDestroy comes from BasePresenter.
 */
package com.prirozo.cleanmanager.billing.presenter;

import com.prirozo.cleanmanager.base.BasePresenter;
import com.prirozo.cleanmanager.base.BaseView;
import com.prirozo.cleanmanager.billing.data.BillingRecord;

import java.util.List;

public interface Contract
{
    interface View extends BaseView<Presenter>
    {
        void updateBillingRecords(List<BillingRecord> recordList);

        /**
         * url is the remote file, and fileLocation is the local path in the external cache to save
         * it to.
         */
        void showDownLoadDialog(String url, String fileLocation);

    }

    interface Presenter extends BasePresenter
    {
        void getBillingRecords(String billing_cycle, String invoice_no);

        void getBillingFileUrl(String invoiceNo);

    }
}
