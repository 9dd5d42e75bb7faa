/*
 * Defines the two invoice alert calls, each taking the base address, API key and body parameters
 * and returning an observable result.
 */
package com.prirozo.cleanmanager.myaccount.data;

import io.reactivex.Observable;

import java.util.Map;

public interface AccountDataSource {

    Observable<InvoiceStatusResult> getInvoiceStatus(String url, String appToken, Map<String, String> params);

    Observable<UpdateInvoiceResult> updateInvoice(String url, String appToken, Map<String, String> params);
}
