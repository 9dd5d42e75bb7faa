/*
 * Fetches billing data over Retrofit. Each call builds a body map, creates a BillingService bound
 * to the given base URL and returns that service's Observable. The record request adds the stored
 * user id and unwraps the response into a plain list, while the file request passes its result
 * through unchanged. No threading is applied here; the repository adds the schedulers.
 */
package com.prirozo.cleanmanager.billing.data;

import com.prirozo.cleanmanager.common.Constants.HttpStatusCode;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.managers.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingRemoteDateSource implements BillingDataSource
{
    /**
     * The JVM initializes INSTANCE only when getInstance first touches SingleTon, which gives
     * lazy, thread-safe creation without locking.
     */
    private static final class SingleTon
    {
        private static final BillingRemoteDateSource INSTANCE = new BillingRemoteDateSource();
    }

    public static BillingRemoteDateSource getInstance()
    {
        return SingleTon.INSTANCE;
    }

    private BillingRemoteDateSource()
    {
    }

    @Override
    public Observable<List<BillingRecord>> getBillingRecords(String urlLp, String apiKey,
                                                             String token, String billing_cycle,
                                                             String invoice_no)
    {
        // user_id is not a parameter; it is read from local storage on every call, so it reflects
        // whatever value is stored at request time.
        String userId = LocalStorageManager.get().decodeString("CONSTANT_KEY_USER_ID");

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", userId);
        map.put("billing_cycle", billing_cycle);
        map.put("invoice_no", invoice_no);

        // The service is created against urlLp on each call, so a changed host or port takes
        // effect on the next request.
        BillingService billingService = RetrofitManager.get().retrofit(
                urlLp).create(BillingService.class);

        Observable<BillingRecordResult> observable =
                billingService.getBillingRecords(apiKey, map);

        return observable.map(
                new Function<BillingRecordResult, List<BillingRecord>>()
                {
                    @Override
                    public List<BillingRecord> apply(BillingRecordResult result)
                            throws Exception
                    {
                        List<BillingRecord> recordList = new ArrayList<>();
                        // A null body or any status other than SUCCESS yields an empty list
                        // instead of an error.
                        if (result != null && result.getStatus() == HttpStatusCode.SUCCESS)
                        {
                            recordList.addAll(result.getData());
                        }
                        return recordList;
                    }
                });
    }

    @Override
    public Observable<BillingFileResult> getBillingFileUrl(String urlLp,
                                                           String apiKey, String invoiceNo)
    {
        Map<String, String> map = new HashMap<>();
        map.put("invoice_no", invoiceNo);

        BillingService billingService = RetrofitManager.get().retrofit(
                urlLp).create(BillingService.class);

        return billingService.getBillingFileUrl(apiKey, map);
    }
}
