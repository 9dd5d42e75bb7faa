/*
 * Splash screen that, one second after each resume, picks the next screen from stored values and
 * finishes itself. The pending timer is kept in mDisposable so a repeat resume or destruction
 * disposes it before it can navigate.
 */
package com.prirozo.cleanmanager.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.base.BaseActivity;
import com.prirozo.cleanmanager.home.HomeActivity;
import com.prirozo.cleanmanager.managers.LocalStorageManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {
    private Intent intent;
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // getSupportActionBar returns null when the theme has no action bar, hence the check
        // before hiding it.
        ActionBar toolbar = getSupportActionBar();
        if (null != toolbar) {
            toolbar.hide();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the timer in onResume rather than onCreate means returning to this screen
        // restarts the one-second wait.
        toNextActivity();

    }

    @Override
    protected void onDestroy() {
        // Disposing here keeps a pending timer from starting an activity after the splash is
        // destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }


    private void toNextActivity() {
        /**
         * Splash闪屏页为1秒
         * 本地没有SRC时跳转至扫码页面(SRC)，否则跳转至登录页面；
         * 本地存在token时直接进入主界面
         */
        // A timer left from an earlier resume is disposed, so only one timer can navigate.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // observeOn the main thread makes the callback, which calls startActivity and finish, run
        // on the UI thread.
        mDisposable = Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The token check comes after the SRC choice and overrides it. For
                        // example, an empty SRC with a stored token first picks SrcActivity, then
                        // replaces it with HomeActivity.
                        if (TextUtils.isEmpty(LocalStorageManager.get().decodeString("CONSTANT_KEY_SRC"))) {
                            //扫码页面
                            intent = new Intent(SplashActivity.this, SrcActivity.class);
                        } else {
                            //登录页面
                            intent = new Intent(SplashActivity.this, SignInActivity.class);
                        }
                        //本地存在token，进入主界面
                        if (!TextUtils.isEmpty(LocalStorageManager.get().decodeString("CONSTANT_KEY_TOKEN"))) {
                            intent = new Intent(SplashActivity.this, HomeActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    }
                });
    }


}
