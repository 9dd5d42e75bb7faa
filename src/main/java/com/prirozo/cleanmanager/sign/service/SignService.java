package com.prirozo.cleanmanager.sign.service;

import com.prirozo.cleanmanager.sign.bean.LoginResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 签到接口
 */
public interface SignService {

    /**
     * 登录
     *
     * @param x_api_key X-API-KEY
     * @param param     参数
     */
    @POST("/api/vendor/auth/login")
    Observable<LoginResponse> login(
            @Header("X-API-KEY") String x_api_key,
            @Body Map<String, String> param);
}
