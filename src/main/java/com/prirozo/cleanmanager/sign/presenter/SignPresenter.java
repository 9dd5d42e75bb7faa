/*
 * Drives the login screen. It registers itself with the view on creation, checks the entered
 * credentials, and reads the domain and API key from local storage. It then subscribes to the data
 * source, showing loading on start and hiding it on error or completion. Routing happens only on
 * completion, from values read back out of local storage rather than from the emitted reply.
 * onDestroy cancels pending requests and drops the view.
 */
package com.prirozo.cleanmanager.sign.presenter;

import android.text.TextUtils;

import com.prirozo.cleanmanager.managers.ErrorManager;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.sign.bean.LoginResponse;
import com.prirozo.cleanmanager.sign.model.SignDataSource;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页业务处理
 */
public class SignPresenter implements Contract.Presenter {

    private CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * 电子邮箱有误
     */
    public static final String ERROR_CODE_EMAIL_INVALID = "EMAIL_INVALID";
    /**
     * 密码错误
     */
    public static final String ERROR_CODE_PASSWORD_INVALID = "PASSWORD_INVALID";

    /**
     * 用户交互
     */
    private Contract.View mView;

    private SignDataSource mDataSource;

    /**
     * The constructor calls setPresenter on the view, so the view must be non-null. create is the
     * only way to build one.
     */
    private SignPresenter(Contract.View view, SignDataSource dataSource){
        this.mView = view;
        this.mView.setPresenter(this);

        this.mDataSource = dataSource;
    }

    public static SignPresenter create(Contract.View view, SignDataSource dataSource){
        return new SignPresenter(view, dataSource);
    }

    @Override
    public void login(String username, String password) {
        // TextUtils.isEmpty treats null and "" alike. Either one shows the matching error code and
        // returns before any request is made; the username is checked first.
        if (TextUtils.isEmpty(username)) {
            mView.showErrorDialog(null,ERROR_CODE_EMAIL_INVALID,-1);
            return;
        }
        if (TextUtils.isEmpty(password)){
            mView.showErrorDialog(null,ERROR_CODE_PASSWORD_INVALID,-1);
            return;
        }
        // Domain and key are read fresh on every login, so changes to the stored values apply to
        // the next attempt.
        String x_api_key = LocalStorageManager.get().decodeString(
                "CONSTANT_KEY_APP_X_API_KEY");
        String domain = LocalStorageManager.get().decodeString(
                "CONSTANT_KEY_APP_DOMAIN"
        );

        Map<String,String > param = new HashMap<>();
        param.put("login",username);
        param.put("password",password);
        param.put("language","1");

        // The subscription goes into mDisposable so that onDestroy can cancel it.
        Disposable disposable = mDataSource.login(domain,x_api_key,param)
                .subscribeWith(new DisposableObserver<LoginResponse>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // The error is mapped using the endpoint path and the throwable; its title
                        // and message go straight to the dialog.
                        ErrorManager.Error error = ErrorManager.get()
                                .getError("/api/vendor/auth/login",e);
                        mView.showErrorDialog(error.title,error.message,-1);

                    }

                    // Routing waits for completion, after the repository's doOnNext has already
                    // saved the reply.
                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                        parseLoginResult();
                    }
                });
        mDisposable.add(disposable);

    }

    /**
     * 解析结果
     */
    private void parseLoginResult() {
        // Check order matters. A user status of "0" wins first. Next, a matching user type leads
        // to the check page when the login process is 0 and to the home page otherwise. Anything
        // else fails. Example: status "1", level "11", process 2 leads to skipToHomePage.
        String user_status = LocalStorageManager.get().decodeString(
                "CONSTANT_KEY_USER_STATUS"
        );
        String userType = LocalStorageManager.get().decodeString(
                "CONSTANT_KEY_USER_LEVEL"
        );
        int login_process = LocalStorageManager.get().decodeInt(
                "CONSTANT_KEY_LOGIN_PROCESS"
        );
        // 用户是否被禁用
        if (LoginResponse.USER_STATUS_VENDOR_DISABLED.equals(user_status)){
            mView.onVendorDisabled();
            return;
        }
        // 用户已登录，并跳到相应的界面
        if (LoginResponse.USER_TYPE_STORE_OWNER.equals(userType)
                || LoginResponse.USER_TYPE_STAFF.equals(userType)){
            if (LoginResponse.LOGIN_PROCESS_NEED_CHECK == login_process){
                mView.skipToCheckStatePage();
            }else {
                mView.skipToHomePage();
            }
            return;
        }
        // 登录失败
        mView.onLoginFailed();
    }


    /**
     * clear disposes every held subscription, so no callbacks arrive afterwards, and it leaves the
     * composite reusable.
     */
    @Override
    public void onDestroy() {
        // 终止网络请求
        mDisposable.clear();
        // 释放界面
        mView = null;
    }
}
