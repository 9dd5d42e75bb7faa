/*
 * Wraps another SignDataSource. For each login reply it emits, it saves the account name, password
 * and reply through LocalStorageManager and logs the result before passing the reply downstream.
 * It is a process-wide singleton.
 */
package com.prirozo.cleanmanager.sign.model;

import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.sign.bean.LoginResponse;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 启动页数据传输
 */
public class SignRepository implements SignDataSource {

    private static volatile SignRepository sInstance;

    private SignDataSource mRemote;

    private SignRepository(SignDataSource remote){
        mRemote = remote;
    }

    /**
     * Double-checked locking on the volatile field. Only the first caller's remote is kept; later
     * calls return the same instance and ignore their argument.
     */
    public static SignRepository getInstance(SignDataSource remote){
        if (null == sInstance) {
            synchronized (SignRepository.class) {
                if (null == sInstance) {
                    sInstance = new SignRepository(remote);
                }
            }
        }
        return sInstance;
    }

    @Override
    public Observable<LoginResponse> login(String domain, String apiKey, Map<String, String> param) {
        // doOnNext finishes before the reply reaches downstream observers, so the save has
        // returned before the presenter's onNext and onComplete run.
        return mRemote.login(domain, apiKey, param).doOnNext((response) -> {
            /**
             * 保存登录信息
             */
            String login = param.get("login");
            String password = param.get("password");
            boolean isSave = LocalStorageManager.get().saveLoginResponse(login,password,response);
            // A failed save only adds a note to the log line; the reply still flows on and no
            // error is raised.
            Logger.e("登录账号" + login + " : "
                    + "(" + "/api/vendor/auth/login" + ")" + "\n"
                    + response.toString() + "\n"
                    + (isSave ? "" : "登录信息保存失败！"));
        });
    }
}
