/*
 * Retrofit interface for the two billing endpoints. Each one posts a string map as the body,
 * serialized by the configured converter, and sends the API key in the X-API-KEY header.
 */
package com.prirozo.cleanmanager.billing.data;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BillingService
{
    @POST("/api/billing/index")
    Observable<BillingRecordResult> getBillingRecords(@Header("X-API-KEY")  String apiKey,
                                                      @Body Map<String, String> parms);

    @POST("/api/billing/invoice")
    Observable<BillingFileResult> getBillingFileUrl(@Header("X-API-KEY")  String apiKey,
                                                    @Body Map<String, String> parms);

}
