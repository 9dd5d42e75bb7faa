/*
 * Retrofit interface for the two invoice alert endpoints; both are POSTs that send the API key as
 * an X-API-KEY header and the parameter map as the request body.
 */
package com.prirozo.cleanmanager.myaccount.data;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AccountService {

    @POST("/api/vendor/user/invoice_alert")
    Observable<InvoiceStatusResult> getInvoiceStatus(@Header("X-API-KEY") String appToken, @Body Map<String, String> params);

    @POST("/api/vendor/user/update_invoice_alert")
    Observable<UpdateInvoiceResult> updateInvoice(@Header("X-API-KEY") String appToken, @Body Map<String, String> params);

}
