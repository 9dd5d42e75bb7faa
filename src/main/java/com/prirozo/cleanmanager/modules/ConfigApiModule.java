package com.prirozo.cleanmanager.modules;

import android.util.Log;

import com.prirozo.cleanmanager.interfaces.ApiInterface;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.responseModels.VendorIdResponse;
import com.prirozo.cleanmanager.responseModels.WashboardKeyResponse;
import com.prirozo.cleanmanager.responseModels.WashboardUrlResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Holds one Retrofit client for the vendor config endpoints. Any static call first initialises the
 * class, which runs the eager constructor and sets both clients, so callers need no getInstance
 * first.
 */
public class ConfigApiModule {
    private static ConfigApiModule configApiModule = new ConfigApiModule();

    private static Retrofit retrofit;
    private static Retrofit retrofit_getapp;

    /**
     * The config server's address; the system property vendor.config.url overrides it, as runs and
     * tests on this machine do to reach the server stand-in.
     */
    private ConfigApiModule() {
        String baseUrl = System.getProperty("vendor.config.url", "https://api.example:7005/api/vendors/");
        retrofit = RetrofitModule.getRetrofitModule(baseUrl);
        retrofit_getapp = RetrofitModule.getAppSupportNewBTNameRetrofit(baseUrl);
    }

    public static ConfigApiModule getInstance() {
        return configApiModule;
    }

    /**
     * Sends the stored CONSTANT_KEY_SRC value. The request runs asynchronously, and its result or
     * failure arrives on callback.
     */
    public static void getVendorId(Callback<VendorIdResponse> callback) {
        Log.d("Retrofit", "Getting vendor id...");
        retrofit.create(ApiInterface.class)
                .getVendorId(
                        LocalStorageManager.get().decodeString("CONSTANT_KEY_SRC"),
                        "1")
                .enqueue(callback);
    }

    /**
     * Reads CONSTANT_KEY_VENDORID from storage at call time, so a vendor id must be stored before
     * calling. getWashboardUrls has the same precondition.
     */
    public static void getWashboardKey(Callback<WashboardKeyResponse> callback) {
        Log.d("Retrofit", "Getting washboard key...");
        retrofit.create(ApiInterface.class)
                .getWashboardKey(
                        LocalStorageManager.get().decodeString("CONSTANT_KEY_VENDORID"),
                        "1")
                .enqueue(callback);
    }

    public static void getWashboardUrls(Callback<WashboardUrlResponse> callback) {
        Log.d("Retrofit", "Getting washboard urls...");
        retrofit.create(ApiInterface.class)
                .getWashboardUrls(
                        LocalStorageManager.get().decodeString("CONSTANT_KEY_VENDORID"),
                        "1")
                .enqueue(callback);
    }

    public static void getAppSupportNewBTName(Callback<ResponseBody> callback, Map<String, String> param) {
        retrofit_getapp.create(ApiInterface.class)
                .getAppSupportNewBTName(
                        LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_DOMAIN"),
                        param)
                .enqueue(callback);
    }
}
