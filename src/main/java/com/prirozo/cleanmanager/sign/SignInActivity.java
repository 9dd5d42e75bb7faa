/*
 * Sign-in screen that makes itself the only activity tracked by ActivityCallcycleManager, hands
 * login to a SignPresenter, and goes straight to the home screen when a token is stored. On each
 * resume with network, if no app domain is stored or the location label still reads "--", it runs
 * a chain of config requests: vendor id, then washboard key, then washboard URL and port, then the
 * location name. Each step is started from the previous step's success callback and stores its
 * result in LocalStorageManager. One progress dialog spans the chain. Each failure dismisses it
 * and shows either a retry prompt or an error dialog that leads back to the SRC screen.
 */
package com.prirozo.cleanmanager.sign;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.base.BaseActivity;
import com.prirozo.cleanmanager.common.Constants.HttpStatusCode;
import com.prirozo.cleanmanager.home.HomeActivity;
import com.prirozo.cleanmanager.interfaces.DebouncingOnClickListener;
import com.prirozo.cleanmanager.managers.ActivityCallcycleManager;
import com.prirozo.cleanmanager.managers.DialogManager;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.modules.ConfigApiModule;
import com.prirozo.cleanmanager.modules.WbApiModule;
import com.prirozo.cleanmanager.responseModels.LocationResponse;
import com.prirozo.cleanmanager.responseModels.VendorIdResponse;
import com.prirozo.cleanmanager.responseModels.WashboardKeyResponse;
import com.prirozo.cleanmanager.responseModels.WashboardUrlResponse;
import com.prirozo.cleanmanager.sign.model.SignRemoteSource;
import com.prirozo.cleanmanager.sign.model.SignRepository;
import com.prirozo.cleanmanager.sign.presenter.Contract;
import com.prirozo.cleanmanager.sign.presenter.SignPresenter;
import com.prirozo.cleanmanager.utils.AppUtils;
import com.prirozo.cleanmanager.utils.CommonDialog;
import com.prirozo.cleanmanager.utils.NetworkUtils;
import com.prirozo.cleanmanager.utils.ProgressDialogLoading;
import com.prirozo.cleanmanager.utils.Utils;
import com.prirozo.cleanmanager.web.CheckStateWebActivity;
import com.prirozo.cleanmanager.web.CommonWebActivity;
import com.prirozo.cleanmanager.web.router.RouterFactory;
import com.prirozo.cleanmanager.widget.LoadingDialog;
import com.orhanobut.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录页面：本地存在token时直接进入主界面，
 * 否则由用户输入邮箱和密码发起登录
 */
public class SignInActivity extends BaseActivity implements Contract.View {
    /**
     * TAG is also the fragment tag of the loading dialog, which is how hideLoading finds the
     * dialog that showLoading added.
     */
    private static final String TAG = SignInActivity.class.getSimpleName();
    private EditText mEtEmail;
    private EditText mEtPassword;
    /**
     * Assigned only in setPresenter and dereferenced without a null check by the login click and
     * onDestroy, so the presenter has to register itself before either runs.
     */
    private Contract.Presenter mPresenter;

    private TextView mLocationName;
    private TextView mBacktoSRC;
    private ViewGroup mProgressBar;

    /**
     * Plain intent for opening this screen, with no extras or flags.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SignInActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // Clearing every tracked activity before adding this one leaves the sign-in screen as the
        // only entry in the manager.
        ActivityCallcycleManager.get().removeAllActivity();
        ActivityCallcycleManager.get().addActivity(this);
        SignRepository mRepository = SignRepository.getInstance(SignRemoteSource.getInstance());
        // The presenter gets this view here; mPresenter is filled only when the presenter calls
        // back through setPresenter.
        SignPresenter.create(this, mRepository);
        initView();
    }

    private void initView() {
        mEtEmail = findViewById(R.id.signin_et_email);
        mEtPassword = findViewById(R.id.signin_et_password);
        mProgressBar = findViewById(R.id.progressbar_parent);

        switchEnvironment();

        mBacktoSRC = findViewById(R.id.signin_rescan);
        mLocationName = findViewById(R.id.signin_address);
        // "--" is the value onResume tests, so while the label shows it the config chain is
        // requested again on every resume with network.
        mLocationName.setText("--");

        // 点击直接回到SRC界面
        mBacktoSRC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivity.this, SrcActivity.class);
                startActivity(intent);
            }
        });

        // The debouncing listener guards the login button against rapid repeat taps, which would
        // otherwise start several logins.
        findViewById(R.id.signin_btn_signin).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                KeyboardUtils.hideSoftInput(SignInActivity.this);
                // Both fields are passed exactly as typed, untrimmed and possibly empty; any
                // checking of them happens in the presenter.
                mPresenter.login(mEtEmail.getText().toString(), mEtPassword.getText().toString());
            }
        });

        findViewById(R.id.signin_forget_password).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The reset-password page opens on top, and this screen stays in the back stack
                // underneath it.
                startActivity(CommonWebActivity.getCallingIntent(SignInActivity.this, RouterFactory.FORGET_PASSWORD));
            }
        });
        // 填入上次保存到本地的邮箱，本地存在token时直接进入主界面
        String localEmailStr = LocalStorageManager.get().decodeString("CONSTANT_KEY_INPUT_EMAIL");
        // The token check runs after all listeners are set; when skipToHomePage calls finish
        // inside onCreate, Android skips onStart and onResume, so the config chain never starts in
        // that case.
        String localTokenStr = LocalStorageManager.get().decodeString("CONSTANT_KEY_TOKEN");
        if (!TextUtils.isEmpty(localEmailStr)) {
            mEtEmail.setText(localEmailStr);
        }
        if (!TextUtils.isEmpty(localTokenStr)) {
            skipToHomePage();
        }
    }

    /**
     * 网络可用且未保存域名或Location显示为--时，重新获取vendorId等配置并更新Location
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommonDialog.dismissDialog(this);
        // Any dialog left from an earlier resume is closed first. On first display the label was
        // just set to "--", so with network the chain always starts; later resumes start it only
        // while the domain is empty or the label was never filled.
        if (Utils.isNetworkAvailable(this)) {
            boolean urlExists = !TextUtils.isEmpty(LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_DOMAIN"));
            if (!urlExists || "--".equals(mLocationName.getText().toString())) {
                ProgressDialogLoading.show(this);
                ConfigApiModule.getVendorId(vendorIdCallback);
            }
        } else {
            // Without network only a dialog appears and no retry is scheduled; the check runs
            // again on the next resume.
            CommonDialog.openSingleDialog(this, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
        }
    }

    /**
     * 请求Location，返回false时关闭进度条
     */
    private void getLocation() {
        // When getLocationSigin returns false, locationCallback will not be called, so the
        // progress dialog from the chain is closed here instead.
        if (!WbApiModule.getLocationSigin(locationCallback)) {
            ProgressDialogLoading.dismiss();
        }
    }

    /**
     * 非release版本显示切换环境的入口，连续点击7次切换到对应环境
     */
    private void switchEnvironment() {
        // Release builds hide the whole switch row; the listeners are attached only in other
        // builds.
        if (AppUtils.isReleaseVersion()) {
            findViewById(R.id.ll_switch_parent).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_switch_parent).setVisibility(View.VISIBLE);
            //切换到dev
            findViewById(R.id.btn_switch_toDev).setOnClickListener(new ClickUtils.OnMultiClickListener(7, 1000) {
                @Override
                public void onTriggerClick(View v) {
                    // These two keys are the same ones the config chain writes in onResume, so a
                    // later successful chain overwrites the chosen environment again.
                    LocalStorageManager.get().encode("CONSTANT_KEY_APP_DOMAIN", "https://retaildev.example/");
                    LocalStorageManager.get().encode("CONSTANT_KEY_APP_X_API_KEY", "API_KEY_PLACEHOLDER_1");
                    DialogManager.get().showDialog(SignInActivity.this, "Switch to Dev", null);
                }

                @Override
                public void onBeforeTriggerClick(View v, int pos) {
                    Logger.e("已点击 " + pos + "次");
                }
            });
            //qa
            findViewById(R.id.btn_switch_toQa).setOnClickListener(new ClickUtils.OnMultiClickListener(7, 1000) {
                @Override
                public void onTriggerClick(View v) {
                    // Same seven-click pattern as the dev button, writing different values to the
                    // same two keys.
                    LocalStorageManager.get().encode("CONSTANT_KEY_APP_DOMAIN", "https://retail-stage.example/");
                    LocalStorageManager.get().encode("CONSTANT_KEY_APP_X_API_KEY", "API_KEY_PLACEHOLDER_2");
                    DialogManager.get().showDialog(SignInActivity.this, "Switch to QA", null);
                }

                @Override
                public void onBeforeTriggerClick(View v, int pos) {
                    Logger.e("已点击 " + pos + "次");
                }
            });
            //acceptance

            findViewById(R.id.btn_switch_toAcceptance).setOnClickListener(new ClickUtils.OnMultiClickListener(7, 1000) {
                @Override
                public void onTriggerClick(View v) {
                    // Same seven-click pattern again, for a third domain and API key pair.
                    LocalStorageManager.get().encode("CONSTANT_KEY_APP_DOMAIN", "https://accepttest.example/");
                    LocalStorageManager.get().encode("CONSTANT_KEY_APP_X_API_KEY", "API_KEY_PLACEHOLDER_1");
                    DialogManager.get().showDialog(SignInActivity.this, "Switch to Acceptance", null);
                }

                @Override
                public void onBeforeTriggerClick(View v, int pos) {
                    Logger.e("已点击 " + pos + "次");
                }
            });
        }
    }

    @Override
    public void onVendorDisabled() {
        // Passing a null message means showErrorDialog matches neither special code and shows the
        // disabled text as the title alone.
        showErrorDialog(getString(R.string.home_message_account_disabled), null, -1);
    }

    @Override
    public void onLoginFailed() {
        // The -1 type is passed through, but showErrorDialog picks its dialog only from the title
        // and message.
        showErrorDialog(getString(R.string.dialog_sign_in_failed), getString(R.string.you_can_not_login), -1);
    }

    @Override
    public void skipToHomePage() {
        Intent intent = HomeActivity.getCallingIntent(this);
        startActivity(intent);
        // Finishing removes sign-in from the back stack, so pressing back on the home screen does
        // not return here.
        finish();
    }

    /**
     * 网络可用时跳转到状态检测页面
     */
    @Override
    public void skipToCheckStatePage() {
        // When checkNetwork returns false nothing navigates and the user stays on the sign-in
        // screen.
        if (NetworkUtils.checkNetwork(this)) {
            startActivity(CheckStateWebActivity.getCallingIntent(this, RouterFactory.CHECK_STATE));
            finish();
        }
    }

    @Override
    public void showLoading() {
        // Each call adds a new LoadingDialog fragment under TAG rather than reusing one.
        LoadingDialog.newInstance().show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void hideLoading() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state, where a plain dismiss would throw.
        if (fragment != null && fragment instanceof LoadingDialog)
            ((LoadingDialog) fragment).dismissAllowingStateLoss();
    }

    @Override
    public void setPresenter(Contract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showErrorDialog(String title, String message, int type) {
        // EMAIL_INVALID 和 PASSWORD_INVALID 显示对应的提示，其余直接显示传入的title和message
        if ("EMAIL_INVALID".equals(message)) {
            DialogManager.get().showDialog(this, getString(R.string.dialog_sign_in_failed), getString(R.string.dialog_sign_in_failed_email_invalid));
        } else if ("PASSWORD_INVALID".equals(message)) {
            DialogManager.get().showDialog(this, getString(R.string.dialog_sign_in_failed), getString(R.string.dialog_sign_in_failed_pwd_invalid));
        } else {
            DialogManager.get().showDialog(this, title, message);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own destruction.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 获取并保存vendorId，成功后继续获取washboard key
     */
    private Callback<VendorIdResponse> vendorIdCallback = new Callback<VendorIdResponse>() {
        // First step of the config chain. On HTTP success it stores the vendor id and requests the
        // washboard key; on any other code it shows the extracted error, and dismissing that
        // dialog leads to SrcActivity.
        @Override
        public void onResponse(Call<VendorIdResponse> call, Response<VendorIdResponse> response) {
            String errorStr = Utils.getErrorFromResponse(response);
            if (response.code() == HttpStatusCode.SUCCESS) {
                // Showing the progress dialog again keeps the spinner up across the next request,
                // including when this response follows a retry.
                ProgressDialogLoading.show(SignInActivity.this);
                LocalStorageManager.get().encode("CONSTANT_KEY_VENDORID", response.body().getVendorId());
                ConfigApiModule.getWashboardKey(washboardKeyCallback);
            } else {
                CommonDialog.openSingleDialog(SignInActivity.this, getString(R.string.err_title_src), errorStr, requestFailListener);
                ProgressDialogLoading.dismiss();
            }
        }

        @Override
        public void onFailure(Call<VendorIdResponse> call, Throwable t) {
            ProgressDialogLoading.dismiss();
            // The retry prompt repeats only this request, not the whole chain; cancelling leaves
            // the label at "--", so the next resume restarts from the vendor id.
            CommonDialog.openDoubleDialog(SignInActivity.this, getString(R.string.unstable_network_ok),
                    getString(R.string.unstable_network_cancel), "", getString(R.string.unstable_network_1),
                    (dialog, which) -> {
                        ProgressDialogLoading.show(SignInActivity.this);
                        ConfigApiModule.getVendorId(vendorIdCallback);
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        dialog.dismiss();
                    }, null);
            t.printStackTrace();
        }
    };

    /**
     * 保存washboard API key，成功后继续获取washboard地址
     */
    private Callback<WashboardKeyResponse> washboardKeyCallback = new Callback<WashboardKeyResponse>() {
        // Second step: on success it stores the API key before requesting the washboard URLs; on a
        // non-success code it shows the same error dialog and exit to SRC.
        @Override
        public void onResponse(Call<WashboardKeyResponse> call, Response<WashboardKeyResponse> response) {
            String errorStr = Utils.getErrorFromResponse(response);
            if (response.code() == HttpStatusCode.SUCCESS) {
                LocalStorageManager.get().encode("CONSTANT_KEY_APP_X_API_KEY", response.body().getWashboardApiKey());
                ConfigApiModule.getWashboardUrls(washboardUrlCallback);
            } else {
                CommonDialog.openSingleDialog(SignInActivity.this, getString(R.string.err_title_src), errorStr, requestFailListener);
                ProgressDialogLoading.dismiss();
            }
        }

        @Override
        public void onFailure(Call<WashboardKeyResponse> call, Throwable t) {
            ProgressDialogLoading.dismiss();
            // Retry here re-requests only the key, relying on the vendor id already stored by the
            // first step.
            CommonDialog.openDoubleDialog(SignInActivity.this, getString(R.string.unstable_network_ok),
                    getString(R.string.unstable_network_cancel), "", getString(R.string.unstable_network_2),
                    (dialog, which) -> {
                        ProgressDialogLoading.show(SignInActivity.this);
                        ConfigApiModule.getWashboardKey(washboardKeyCallback);
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        dialog.dismiss();
                    }, null);
            t.printStackTrace();
        }
    };


    /**
     * Shared by the error dialogs of all four callbacks: dismissing any of them, whether by button
     * or otherwise, moves to the SRC screen.
     */
    private DialogInterface.OnDismissListener requestFailListener = dialog -> Utils.changeActivity(SignInActivity.this, SrcActivity.class);
    /**
     * 保存washboard地址和端口，重新初始化接口后获取Location
     */
    private Callback<WashboardUrlResponse> washboardUrlCallback = new Callback<WashboardUrlResponse>() {
        // Third step: stores the washboard address and port, then rebuilds the wb-api client and
        // asks for the location.
        @Override
        public void onResponse(Call<WashboardUrlResponse> call, Response<WashboardUrlResponse> response) {
            String errorStr = Utils.getErrorFromResponse(response);
            if (response.code() == HttpStatusCode.SUCCESS) {
                // The domain is the URL and port joined by a colon; for example, URL "host" and
                // port 8080 give "host:8080". URL and port are also stored separately.
                LocalStorageManager.get().encode("CONSTANT_KEY_APP_DOMAIN", response.body().getWashboardUrl() + ":" + response.body().getWashboardPort());
                LocalStorageManager.get().encode("CONSTANT_KEY_URL", response.body().getWashboardUrl());
                LocalStorageManager.get().encode("CONSTANT_KEY_LP_PORT", response.body().getWashboardPort());
                //重新初始化wb-api的接口对象
                WbApiModule.initRetrofit();
                getLocation();
            } else {
                CommonDialog.openSingleDialog(SignInActivity.this, getString(R.string.err_title_src), errorStr, requestFailListener);
                ProgressDialogLoading.dismiss();
            }
        }

        @Override
        public void onFailure(Call<WashboardUrlResponse> call, Throwable t) {
            ProgressDialogLoading.dismiss();
            // Retry repeats only the URL request; the vendor id and API key from earlier steps
            // stay stored.
            CommonDialog.openDoubleDialog(SignInActivity.this, getString(R.string.unstable_network_ok),
                    getString(R.string.unstable_network_cancel), "", getString(R.string.unstable_network_3),
                    (dialog, which) -> {
                        ProgressDialogLoading.show(SignInActivity.this);
                        ConfigApiModule.getWashboardUrls(washboardUrlCallback);
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        dialog.dismiss();
                    }, null);
            t.printStackTrace();
        }
    };

    /**
     * 保存Location名称并显示到界面
     */
    private Callback<LocationResponse> locationCallback = new Callback<LocationResponse>() {
        // Last step of the chain: on success it stores and shows the location name and closes the
        // progress dialog.
        @Override
        public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
            Log.w("Okhttp-----", "locationCallback");
            // Unlike the other steps, the error text here is the HTTP reason phrase from
            // response.message(), not Utils.getErrorFromResponse.
            String errorStr = response.message();
            if (response.code() == HttpStatusCode.SUCCESS) {
                String body = response.body().toString();
                Log.e(TAG, "685onResponse: " + body);
                Log.e("tag", "locationName:" + response.body().getLocationName());
                LocalStorageManager.get().encode("CONSTANT_KEY_LOCATION_NAME", response.body().getLocationName());
                // Once the label shows a real name and the domain is stored, later resumes no
                // longer rerun the chain.
                mLocationName.setText(response.body().getLocationName());
                //关闭进度条
                ProgressDialogLoading.dismiss();
            } else {
                //关闭进度条
                ProgressDialogLoading.dismiss();
                // A non-success code uses the location-not-found title; dismissing the dialog
                // still goes back to SRC through requestFailListener.
                CommonDialog.openSingleDialog(SignInActivity.this, getString(R.string.err_title_loc_not_found), errorStr, requestFailListener);
            }
        }

        @Override
        public void onFailure(Call<LocationResponse> call, Throwable t) {
            ProgressDialogLoading.dismiss();
            // Retry calls the wb-api client as already rebuilt, repeating only the location
            // request.
            CommonDialog.openDoubleDialog(SignInActivity.this, getString(R.string.unstable_network_ok),
                    getString(R.string.unstable_network_cancel), "", getString(R.string.unstable_network_get_location),
                    (dialog, which) -> {
                        ProgressDialogLoading.show(SignInActivity.this);
                        WbApiModule.getLocationSigin(locationCallback);
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        dialog.dismiss();
                    }, null);
            t.printStackTrace();
        }
    };
}
