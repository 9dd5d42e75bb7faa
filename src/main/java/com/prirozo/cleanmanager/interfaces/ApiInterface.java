/*
 * Declares Retrofit calls that return Call objects rather than Observables. They cover location
 * and vendor lookups by store code, washboard key and URL retrieval by vendor id, app info, and
 * logout.
 */
package com.prirozo.cleanmanager.interfaces;

import com.prirozo.cleanmanager.home.bean.LogoutResponse;
import com.prirozo.cleanmanager.responseModels.LocationResponse;
import com.prirozo.cleanmanager.responseModels.VendorIdResponse;
import com.prirozo.cleanmanager.responseModels.WashboardKeyResponse;
import com.prirozo.cleanmanager.responseModels.WashboardUrlResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Paths here have no leading slash, so they resolve relative to the base URL's path.
     * Cache-Control: no-cache asks that no cached response be used.
     */
    @GET("api/locations/get_location_via_srcode")
    @Headers("Cache-Control: no-cache")
    Call<LocationResponse> getLocationStr(@Header("X-API-KEY") String header, @Query("srcode") String srcode, @Query("language") String language);

    @Headers({"Content-Type: application/json", "Cache-Control: no-cache"})
    @POST("api/get-app-info")
    Call<ResponseBody> getAppSupportNewBTName(@Header("api-token") String header, @Body Map<String, String> map);

    /**
     * This call and the next two send a fixed Basic Authorization header instead of an API key.
     * They take only query parameters.
     */
    @Headers({"Authorization: Basic <BASIC_AUTH_CREDENTIALS>", "Cache-Control: no-cache"})
    @GET("get_vendor_via_srcode")
    Call<VendorIdResponse> getVendorId(@Query("srcode") String srcode, @Query("language") String language);

    @Headers({"Authorization: Basic <BASIC_AUTH_CREDENTIALS>", "Cache-Control: no-cache"})
    @GET("get_washboard_api_key")
    Call<WashboardKeyResponse> getWashboardKey(@Query("vendor_id") String vendor_id, @Query("language") String language);

    @Headers({"Authorization: Basic <BASIC_AUTH_CREDENTIALS>", "Cache-Control: no-cache"})
    @GET("get_washboard_urls")
    Call<WashboardUrlResponse> getWashboardUrls(@Query("vendor_id") String vendor_id, @Query("language") String language);

    /**
     * Unlike the home service logout, this path has no leading slash and no vendor segment.
     */
    @GET("api/auth/logout")
    Call<LogoutResponse> logout(@Header("X-API-KEY") String xApiKey, @Query("token") String token);
}
