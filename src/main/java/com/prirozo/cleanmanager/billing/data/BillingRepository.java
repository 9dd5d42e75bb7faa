/*
 * Sits between the presenter and a data source and forwards each call unchanged. It runs the
 * request on the RxJava io scheduler and delivers results on the Android main thread, so observers
 * may touch views directly.
 */
package com.prirozo.cleanmanager.billing.data;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BillingRepository implements BillingDataSource
{
    /**
     * volatile plus the second null check inside the lock keep two threads from each creating an
     * instance. Later calls ignore the remote argument and return the first instance.
     */
    private volatile static BillingRepository sInstance;
    private BillingDataSource mRemote;

    public static BillingRepository getInstance(BillingDataSource remote)
    {
        if (sInstance == null)
        {
            synchronized (BillingRepository.class)
            {
                if (sInstance == null)
                    sInstance = new BillingRepository(remote);
            }
        }
        return sInstance;
    }

    private BillingRepository(BillingDataSource remote)
    {
        this.mRemote = remote;
    }

    @Override
    public Observable<List<BillingRecord>> getBillingRecords(String urlLp, String apiKey,
                                                             String token, String billing_cycle,
                                                             String invoice_no)
    {
        return mRemote.getBillingRecords(urlLp, apiKey, token,
                billing_cycle, invoice_no)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BillingFileResult> getBillingFileUrl(String urlLp, String apiKey,
                                                           String invoiceNo)
    {
        return mRemote.getBillingFileUrl(urlLp, apiKey, invoiceNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
