/*
 * Declares the two billing requests, the record list and the invoice file URL, as RxJava
 * Observables, so the remote source and the repository that wraps it share one contract.
 */
package com.prirozo.cleanmanager.billing.data;

import io.reactivex.Observable;

import java.util.List;

public interface BillingDataSource
{
    Observable<List<BillingRecord>> getBillingRecords(String urlLp, String apiKey,
                                                      String token, String billing_cycle,
                                                      String invoice_no);



    Observable<BillingFileResult> getBillingFileUrl(String urlLp, String apiKey, String invoiceNo);
}
