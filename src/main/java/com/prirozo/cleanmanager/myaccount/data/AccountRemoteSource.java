/*
 * Performs the invoice alert requests over the network by building a Retrofit service for the
 * given base address on each call and delegating to it; one lazily created instance is shared.
 */
package com.prirozo.cleanmanager.myaccount.data;

import com.prirozo.cleanmanager.managers.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;

public class AccountRemoteSource implements AccountDataSource {

    public static AccountRemoteSource getInstance() {
        return AccountRemoteSource.SingleTon.INSTANCE;
    }

    private AccountRemoteSource() {

    }

    @Override
    public Observable<InvoiceStatusResult> getInvoiceStatus(String url, String appToken, Map<String, String> params) {
        return RetrofitManager.get()
                .retrofit(url)
                .create(AccountService.class)
                .getInvoiceStatus(appToken, params);
    }

    @Override
    public Observable<UpdateInvoiceResult> updateInvoice(String url, String appToken, Map<String, String> params) {
        return RetrofitManager.get()
                .retrofit(url)
                .create(AccountService.class)
                .updateInvoice(appToken, params);
    }

    /**
     * The holder class is loaded only when getInstance first reads INSTANCE, so the JVM creates
     * the instance lazily and exactly once.
     */
    private static final class SingleTon {
        private static final AccountRemoteSource INSTANCE = new AccountRemoteSource();
    }
}
