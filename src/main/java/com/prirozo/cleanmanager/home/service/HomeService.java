/*
 * Declares the home screen's three backend calls for Retrofit. Each one sends the API key in the
 * X-API-KEY header and returns an RxJava Observable. Paths start with a slash, so they resolve
 * from the host root of the base URL.
 */
package com.prirozo.cleanmanager.home.service;

import com.prirozo.cleanmanager.home.bean.CheckStateResponse;
import com.prirozo.cleanmanager.home.bean.LocationResponse;
import com.prirozo.cleanmanager.home.bean.LogoutResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeService {

    @POST("/api/vendor/user/index")
    Observable<CheckStateResponse> checkState(@Header("X-API-KEY") String xApiKey, @Body Map<String, String> map);

    @POST("/api/vendor/locations/get_locations")
    Observable<LocationResponse> getLocations(@Header("X-API-KEY") String xApiKey, @Body Map<String, String> map);

    @GET("/api/vendor/auth/logout")
    Observable<LogoutResponse> logout(@Header("X-API-KEY") String xApiKey, @Query("token") String token);

}
