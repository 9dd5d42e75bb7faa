package com.prirozo.cleanmanager.sign.model;

import com.prirozo.cleanmanager.sign.bean.LoginResponse;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 启动页操作接口
 */
public interface SignDataSource {

    /**
     * 登录
     */
    Observable<LoginResponse> login(String domain, String apiKey, Map<String, String> param);
}
