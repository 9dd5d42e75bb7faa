/*
 * Keeps static Retrofit clients for the app domain stored in local storage and issues the location
 * request. The eager static instance means the first use of the class runs the constructor, which
 * reads the stored domain at that moment. initRetrofit rebuilds the domain clients, so it has to
 * run after a new domain is saved and before requests are made to that domain.
 */
package com.prirozo.cleanmanager.modules;

import android.util.Log;

import com.prirozo.cleanmanager.interfaces.ApiInterface;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.responseModels.LocationResponse;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class WbApiModule {
    private static WbApiModule wbApiModule = new WbApiModule();
    /**
     * These fields have no initializers, so the values the constructor sets during static
     * initialization above survive. Adding an initializer such as "= null" would wipe them.
     */
    private static Retrofit retrofit;
    private static Retrofit retrofit_15s;
    private static Retrofit retrofit_7s;
    private static Retrofit retrofit1;
    private static Retrofit retrofit_upload;
    private static Retrofit retrofit_campus;
    private WbApiModule() {
        // If the stored domain is not a valid URL, Retrofit throws here and the class fails to
        // initialize.
        retrofit = RetrofitModule.getRetrofitModule(LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_DOMAIN"));
        retrofit_15s = RetrofitModule.getRetrofitModuleWith15sTimeout(LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_DOMAIN"));
        retrofit_7s = RetrofitModule.getRetrofitModuleWith7sTimeout(LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_DOMAIN"));
        retrofit1 = RetrofitModule.getRetrofitModule("http://192.168.11.133:8000");
        retrofit_campus=RetrofitModule.getRetrofitModuleWithcampus("https://apim.workato.com");
    }

    /**
     * Rebuilds the domain, 15-second, 7-second and campus clients. retrofit1 keeps the value the
     * constructor gave it.
     */
    public static void initRetrofit() {
        retrofit = RetrofitModule.getRetrofitModule(LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_DOMAIN"));
        retrofit_15s = RetrofitModule.getRetrofitModuleWith15sTimeout(LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_DOMAIN"));
        retrofit_7s = RetrofitModule.getRetrofitModuleWith7sTimeout(LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_DOMAIN"));
        retrofit_campus=RetrofitModule.getRetrofitModuleWithcampus("https://apim.workato.com");
    }

    public static WbApiModule getInstance() {
        return wbApiModule;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Returns false without sending anything when either the stored domain or the stored API key
     * equals "". Otherwise it enqueues the request on the current domain client and returns true.
     * The result arrives later, through the callback.
     */
    public static boolean getLocationSigin(Callback<LocationResponse> callback) {
        Log.i("Retrofit", "Get Location...");
        if ("".equals(LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_DOMAIN"))
                || "".equals(LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_X_API_KEY"))) {
            return false;
        } else {
            retrofit.create(ApiInterface.class)
                    .getLocationStr(
                            LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_X_API_KEY"),
                            LocalStorageManager.get().decodeString("CONSTANT_KEY_SRC"),
                            "1")
                    .enqueue(callback);
            return true;
        }
    }
}
