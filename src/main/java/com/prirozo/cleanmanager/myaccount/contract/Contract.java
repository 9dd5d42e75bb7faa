/*
 * Declares the view and presenter pair for the invoice alert setting: the presenter loads and
 * saves the email and SMS flags, and the view receives the results.
 */
package com.prirozo.cleanmanager.myaccount.contract;

import com.prirozo.cleanmanager.base.BasePresenter;
import com.prirozo.cleanmanager.base.BaseView;
import com.prirozo.cleanmanager.myaccount.data.InvoiceStatusResult;

public interface Contract {

    interface View extends BaseView<Presenter> {

        void updateInvoiceStatus(InvoiceStatusResult result);

        void updateInvoiceSuccess();
    }

    interface Presenter extends BasePresenter {

        void getInvoiceStatus();

        void updateInvoice(boolean alertByEmail, boolean alertBySMS);
    }
}
