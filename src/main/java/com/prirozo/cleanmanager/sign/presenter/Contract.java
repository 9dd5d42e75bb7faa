package com.prirozo.cleanmanager.sign.presenter;

import com.prirozo.cleanmanager.base.BasePresenter;
import com.prirozo.cleanmanager.base.BaseView;

/**
 * 启动页功能定义
 */
public interface Contract {
    /**
     * 功能定义
     */
    interface Presenter extends BasePresenter {
        /**
         * 登录
         */
        void login(String username, String password);
    }

    /**
     * 用户交互
     */
    interface View extends BaseView<Presenter> {
        /**
         * 登录失败
         */
        void onLoginFailed();

        /**
         * 供应商被禁用
         */
        void onVendorDisabled();

        /**
         * 跳转到进入App批准页面
         */
        void skipToCheckStatePage();

        /**
         * 跳到主页
         */
        void skipToHomePage();
    }
}
