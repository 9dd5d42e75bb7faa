/*
 * Builds Retrofit clients for a base URL and a pair of timeouts, and caches each one in a map
 * keyed by those three values, so later calls with the same arguments get the same instance. Each
 * client sends JSON headers on every request and logs full bodies outside release builds. It also
 * maps snake_case JSON names onto Java fields with Gson and returns RxJava 2 types from service
 * methods.
 */
package com.prirozo.cleanmanager.managers;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.prirozo.cleanmanager.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private static volatile RetrofitManager manager;

    /**
     * Timeouts are in milliseconds: 30_000 is 30 seconds.
     */
    private static final long DEFAULT_READ_TIMEOUT = 30_000L;
    private static final long DEFAULT_CONNECT_TIMEOUT = 30_000L;

    /**
     * 緩存Retrofit實例
     */
    private Map<String, Retrofit> retrofitMap = new HashMap<>();

    public static RetrofitManager get() {
        if (manager == null) {
            synchronized (RetrofitManager.class) {
                if (manager == null)
                    manager = new RetrofitManager();
            }
        }
        return manager;
    }

    public Retrofit retrofit(String url) {
        return retrofit(url, DEFAULT_READ_TIMEOUT, DEFAULT_CONNECT_TIMEOUT);
    }

    public Retrofit retrofit(String baseUrl, long readTimeOut, long connectTimeOut) {
        // For base URL X with the default timeouts the key is
        // "BASEURLXREADTIMEOUT30000CONNECTTIMEOUT30000", so the same URL with other timeouts gets
        // a separate client.
        final String key = new StringBuffer()
                .append("BASEURL").append(baseUrl)
                .append("READTIMEOUT").append(readTimeOut)
                .append("CONNECTTIMEOUT").append(connectTimeOut)
                .toString();

        if (retrofitMap.containsKey(key) && retrofitMap.get(key) != null)
            return retrofitMap.get(key);

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        builder.connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS);
        // This interceptor is added before the logging one, so the logged request already carries
        // these headers.
        builder.addInterceptor(chain -> {
            return chain.proceed(chain.request().newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Cache-Control", "no-cache")
                    .build());
        });
        if (!AppUtils.isReleaseVersion()){
            final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        final OkHttpClient httpClient = builder.build();

        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(httpClient);
        retrofitBuilder.baseUrl(baseUrl);
        // LOWER_CASE_WITH_UNDERSCORES maps a Java field such as userId to the JSON name user_id,
        // both when reading and when writing.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(
                new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()));
        // Lets service interfaces declare RxJava 2 return types, such as Observable, instead of
        // Call.
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        final Retrofit retrofit = retrofitBuilder.build();

        retrofitMap.put(key, retrofit);

        return retrofit;
    }

}
