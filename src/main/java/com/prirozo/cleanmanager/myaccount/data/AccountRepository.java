/*
 * Wraps another AccountDataSource so both invoice calls do their network work on the IO scheduler
 * and deliver results on the Android main thread, letting callers update views directly.
 */
package com.prirozo.cleanmanager.myaccount.data;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AccountRepository implements AccountDataSource {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AccountRepository sInstance = null;
    private AccountDataSource mRemoteDataSource;

    /**
     * Only the first call's argument is used; later calls return the existing repository and
     * ignore remoteDataSource.
     */
    public static AccountDataSource getInstance(AccountDataSource remoteDataSource) {
        if (sInstance == null) {
            synchronized (AccountRepository.class) {
                if (sInstance == null) {
                    sInstance = new AccountRepository(remoteDataSource);
                }
            }
        }
        return sInstance;
    }

    private AccountRepository(AccountDataSource dataSource) {
        mRemoteDataSource = dataSource;
    }

    @Override
    public Observable<InvoiceStatusResult> getInvoiceStatus(String url, String appToken, Map<String, String> params) {
        // subscribeOn picks where the upstream work runs, and observeOn moves every callback to
        // the main thread.
        return mRemoteDataSource.getInvoiceStatus(url, appToken, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UpdateInvoiceResult> updateInvoice(String url, String appToken, Map<String, String> params) {
        return mRemoteDataSource.updateInvoice(url, appToken, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
