/*
 * Sends the login request over the network. For each call it builds a Retrofit client for the
 * given domain, creates SignService and calls its POST with the key header and body map. The work
 * is subscribed on the IO scheduler and results are observed on the Android main thread. One
 * shared instance is handed out through a lazy holder class.
 */
package com.prirozo.cleanmanager.sign.model;

import com.prirozo.cleanmanager.managers.RetrofitManager;
import com.prirozo.cleanmanager.sign.bean.LoginResponse;
import com.prirozo.cleanmanager.sign.service.SignService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 签到接口数据处理类
 */
public class SignRemoteSource implements SignDataSource {

    private SignRemoteSource() {
    }

    /**
     * The holder class is initialised only on the first getInstance call, and class initialisation
     * runs once, so INSTANCE is created once without locking.
     */
    private static final class SingleTon {
        private static final SignRemoteSource INSTANCE = new SignRemoteSource();
    }

    public static SignRemoteSource getInstance() {
        return SingleTon.INSTANCE;
    }

    @Override
    public Observable<LoginResponse> login(String domain, String apiKey, Map<String, String> param) {
        // A new service proxy is created on every call. The returned Observable is cold, so no
        // request is sent until someone subscribes.
        return RetrofitManager.get().retrofit(domain).create(SignService.class)
                .login(apiKey, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
