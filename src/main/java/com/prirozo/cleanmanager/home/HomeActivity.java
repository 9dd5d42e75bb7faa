/*
 * Shows the cleaning-management home screen: onCreate creates the presenter and builds the views,
 * and the presenter then drives the screen through the Contract.View methods below (slogan, menu
 * list, location picker, overdue and disabled state, loading and error dialogs). Every onResume
 * either asks the presenter to check state, when a URL is stored, or first fetches the URLs
 * through washboardUrlCallback, which stores them and then checks state. Menu taps are routed by
 * tag name in parseClickItem. Some routes first need a selected location or a passing network
 * check.
 */
package com.prirozo.cleanmanager.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.about.AboutActivity;
import com.prirozo.cleanmanager.base.BaseActivity;
import com.prirozo.cleanmanager.billing.BillingActivity;
import com.prirozo.cleanmanager.chat.ChatLauncher;
import com.prirozo.cleanmanager.common.Constants.HttpStatusCode;
import com.prirozo.cleanmanager.home.model.HomeLocalSource;
import com.prirozo.cleanmanager.home.model.HomeRemoteSource;
import com.prirozo.cleanmanager.home.model.HomeRepository;
import com.prirozo.cleanmanager.home.presenter.Contract;
import com.prirozo.cleanmanager.home.presenter.HomePresenter;
import com.prirozo.cleanmanager.interfaces.DebouncingOnClickListener;
import com.prirozo.cleanmanager.interfaces.OnDialogDismissListener;
import com.prirozo.cleanmanager.issuerefund.IssueRefundActivity;
import com.prirozo.cleanmanager.managers.BackPressManager;
import com.prirozo.cleanmanager.managers.DialogManager;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.modules.ConfigApiModule;
import com.prirozo.cleanmanager.modules.WbApiModule;
import com.prirozo.cleanmanager.myaccount.AccountActivity;
import com.prirozo.cleanmanager.report.ReportListActivity;
import com.prirozo.cleanmanager.responseModels.WashboardUrlResponse;
import com.prirozo.cleanmanager.sign.SignInActivity;
import com.prirozo.cleanmanager.sign.SrcActivity;
import com.prirozo.cleanmanager.utils.CommonDialog;
import com.prirozo.cleanmanager.utils.NetworkUtils;
import com.prirozo.cleanmanager.utils.ProgressDialogLoading;
import com.prirozo.cleanmanager.utils.Utils;
import com.prirozo.cleanmanager.web.CheckStateWebActivity;
import com.prirozo.cleanmanager.web.CommonWebActivity;
import com.prirozo.cleanmanager.web.router.RouterFactory;
import com.prirozo.cleanmanager.widget.LoadingDialog;
import com.prirozo.cleanmanager.widget.TTIToolbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity implements Contract.View {
    private TextView mTvSlogan;
    private TextView mTvLocation;
    private RecyclerView mMenuList;
    private TTIToolbar mToolbar;
    private ViewGroup mProgressBar;
    private Contract.Presenter mPresenter;
    private OptionsPickerView<String> mLocationSelectView;
    private HomeAdapter mHomeAdapter;
    /**
     * The same tag is used by showLoading to add the loading fragment and by hideLoading to find
     * it again.
     */
    private static final String LOADING_TAG = LoadingDialog.class.getSimpleName();
    private ImageView mBtnPayOverdueInvoice;


    public static Intent getCallingIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The presenter must exist before initView, which calls mPresenter. mPresenter is assigned
        // only in setPresenter, so create has to hand the presenter back through that method.
        HomePresenter.create(this, HomeRepository.getInstance(HomeRemoteSource.getInstance(), HomeLocalSource.getInstance()));
        initView();
    }

    /**
     * 初始化清洗管理仪表盘页面视图。
     */
    private void initView() {
        initToolbar();
        initMenuList();

        mProgressBar = findViewById(R.id.progressbar_parent);

        mTvSlogan = findViewById(R.id.home_tv_userName);
        // The slogan arrives through setSloganText, so mTvSlogan must be looked up before this
        // call.
        mPresenter.initSlogan(getString(R.string.home_message_say_hello));

        mTvLocation = findViewById(R.id.home_tv_location);
        mTvLocation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                showLocationSelectorView();
            }
        });

        mBtnPayOverdueInvoice = findViewById(R.id.btn_pay_overdue_invoice);
        mBtnPayOverdueInvoice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The button's visibility is set by updateState. A tap opens the overdue-invoice
                // page only when the network check passes.
                if (NetworkUtils.checkNetwork(HomeActivity.this)) {
                    Intent intent = CommonWebActivity.getCallingIntent(HomeActivity.this, RouterFactory.PAY_OVERDUE_INVOICE);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化应用工具栏。
     */
    private void initToolbar() {
        mToolbar = findViewById(R.id.tool_bar);
        mToolbar.setActionMode(TTIToolbar.DISPLAY_TITLE_ONLY);
        mToolbar.setTitle(getString(R.string.app_name));
        mToolbar.setTitleColor(getResources().getColor(R.color.color_FFFFFF));
    }

    /**
     * 初始化菜单列表，并设置点击事件。
     */
    private void initMenuList() {
        mMenuList = findViewById(R.id.menu_recyclerView);
        mMenuList.setLayoutManager(new LinearLayoutManager(this));

        mHomeAdapter = new HomeAdapter();
        // The item is read from the adapter's current data at click time, so after updateMenuList
        // replaces the list, taps map to the new entries.
        mHomeAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<?> stateList = adapter.getData();
            parseClickItem((HomeMenuInfo) stateList.get(position));
        });

        // updateMenuList fills mHomeAdapter, which already exists at this point, so the presenter
        // can answer before or after setAdapter.
        mPresenter.updateMenuStatus();
        mMenuList.setAdapter(mHomeAdapter);
    }

    /**
     * Returns false and shows a prompt when no location is chosen. Callers must stop when it
     * returns false.
     */
    private boolean checkLocation() {
        if (!mPresenter.isLocationSelected()) {
            DialogManager.get().showDialog(this, getString(R.string.dialog_select_location_2), "");
            return false;
        }
        return true;
    }

    /**
     * 解析菜单点击，并调到对应页面。
     */
    private void parseClickItem(HomeMenuInfo homeMenuInfo) {
        String menuName = homeMenuInfo.getTagName();

        // Suspended items are ignored before any location or network check runs.
        if (homeMenuInfo.isSuspend()) {
            return;
        }

        // Tag names must match exactly; an unknown tag falls through to default and does nothing.
        // Room status and issue refund need a selected location. Room status, user management and
        // billing also need the network check to pass, otherwise nothing opens.
        switch (menuName) {
            case "MENUNAME_ROOM_STATUS":
                if (!checkLocation()) {
                    return;
                }

                if (NetworkUtils.checkNetwork(this)) {
                    startActivity(CommonWebActivity.getCallingIntent(this, RouterFactory.ROOM_STATUS));
                }
                break;
            case "MENUNAME_ISSUE_REFUND":
                if (!checkLocation()) {
                    return;
                }

                startActivity(new Intent(this, IssueRefundActivity.class));
                break;
            case "MENUNAME_REPORTS":
                startActivity(new Intent(this, ReportListActivity.class));
                break;
            case "MENUNAME_USER_MANAGEMENT":
                if (NetworkUtils.checkNetwork(this)) {
                    startActivity(CommonWebActivity.getCallingIntent(this, RouterFactory.STAFF));
                }
                break;
            case "MENUNAME_MY_ACCOUNT":
                startActivity(new Intent(this, AccountActivity.class));
                break;
            case "MENUNAME_ABOUT":
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case "MENUNAME_BILLING":
                if (NetworkUtils.checkNetwork(this)) {
                    startActivity(BillingActivity.getCallingIntent(this));
                }
                break;
            case "MENUNAME_LIVE_CHAT":
                liveChat();
                break;
            case "MENUNAME_CONFIG":
                configLiveChat();
                break;
            case "MENUNAME_LOGOUT":
                mPresenter.logout();
                break;
            default:
                break;
        }
    }

    private void configLiveChat() {
        // Loads the four stored chat settings. An empty or absent value leaves its field with
        // whatever the layout put there.
        String orgId = LocalStorageManager.get().decodeString("CONSTANT_KEY_ORG_ID");
        String deploymentId = LocalStorageManager.get().decodeString("CONSTANT_KEY_DEPLOYMENT_ID");
        String buttonId = LocalStorageManager.get().decodeString("CONSTANT_KEY_BUTTON_ID");
        String liveAgentPod = LocalStorageManager.get().decodeString("CONSTANT_KEY_LIVE_AGENT_POD");

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_configlivechat, null);

        EditText et_orgId = contentView.findViewById(R.id.et_orgId);
        EditText et_deploymentId = contentView.findViewById(R.id.et_deploymentId);
        EditText et_buttonId = contentView.findViewById(R.id.et_buttonId);
        EditText et_laPod = contentView.findViewById(R.id.et_laPod);
        ImageView closeButton = contentView.findViewById(R.id.btn_close);

        if (!TextUtils.isEmpty(orgId)) {
            et_orgId.setText(orgId);
        }
        // Each field is filled from its own key and saved back to that same key on dismiss. If any
        // field-to-key pairing changes, change both the fill here and the save below.
        if (!TextUtils.isEmpty(deploymentId)) {
            et_deploymentId.setText(deploymentId);
        }
        if (!TextUtils.isEmpty(buttonId)) {
            et_buttonId.setText(buttonId);
        }
        if (!TextUtils.isEmpty(liveAgentPod)) {
            et_laPod.setText(liveAgentPod);
        }

        // The save happens on dismissal, for example through the close button. All four fields are
        // saved trimmed, including empty ones, so clearing a field stores an empty string under
        // its key.
        AlertDialog dialog = DialogManager.get().showCDialog(this, contentView, new OnDialogDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LocalStorageManager.get().encode("CONSTANT_KEY_ORG_ID", et_orgId.getText().toString().trim());
                LocalStorageManager.get().encode("CONSTANT_KEY_DEPLOYMENT_ID", et_deploymentId.getText().toString().trim());
                LocalStorageManager.get().encode("CONSTANT_KEY_BUTTON_ID", et_buttonId.getText().toString().trim());
                LocalStorageManager.get().encode("CONSTANT_KEY_LIVE_AGENT_POD", et_laPod.getText().toString().trim());
            }
        });

        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // dialog is the value showCDialog returned, so the close listener is attached only
                // after the dialog has been shown.
                dialog.dismiss();
            }
        });
    }

    private void liveChat() {
        new ChatLauncher().launchChat(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume. With a stored URL the presenter checks state at once; without one,
        // the URLs are fetched first and washboardUrlCallback calls checkState after storing them.
        if (!TextUtils.isEmpty(LocalStorageManager.get().decodeString("CONSTANT_KEY_URL"))) {
            mPresenter.checkState();
        } else {
            ConfigApiModule.getWashboardUrls(washboardUrlCallback);
        }
    }

    /**
     * Handles the URL fetch started in onResume and the one resent by the retry button below.
     */
    private Callback<WashboardUrlResponse> washboardUrlCallback = new Callback<WashboardUrlResponse>() {
        @Override
        public void onResponse(Call<WashboardUrlResponse> call, Response<WashboardUrlResponse> response) {
            // The error text is read before the status check so the failure dialog can use it; on
            // success it goes unused.
            String errorString = Utils.getErrorFromResponse(response);

            if (response.code() == HttpStatusCode.SUCCESS) {
                // The app domain joins URL and port with a colon; for example, URL h and port 8080
                // give h:8080. All three values are stored before initRetrofit and checkState run.
                LocalStorageManager.get().encode("CONSTANT_KEY_APP_DOMAIN", response.body().getWashboardUrl()+":"+response.body().getWashboardPort());
                LocalStorageManager.get().encode("CONSTANT_KEY_URL", response.body().getWashboardUrl());
                LocalStorageManager.get().encode("CONSTANT_KEY_LP_PORT", response.body().getWashboardPort());

                WbApiModule.initRetrofit();

                // Closes the progress dialog that a retry after a failed fetch opened.
                ProgressDialogLoading.dismiss();
                mPresenter.checkState();

            } else {
                // On a non-success code, dismissing this dialog triggers requestFailListener,
                // which moves to SrcActivity.
                CommonDialog.openSingleDialog(HomeActivity.this,
                getString(R.string.err_title_src),
                        errorString,
                        requestFailListener);

                ProgressDialogLoading.dismiss();
            }
        }

        @Override
        public void onFailure(Call<WashboardUrlResponse> call, Throwable t) {
            // On a network failure the progress dialog is closed first, then a two-button dialog
            // offers a retry.
            ProgressDialogLoading.dismiss();

            CommonDialog.openDoubleDialog(HomeActivity.this,
                    getString(R.string.unstable_network_ok),
                    getString(R.string.unstable_network_cancel),
                    "",
                    getString(R.string.unstable_network_3),
                    (dialog, which) -> {
                        // The retry shows a progress dialog and resends with this same callback,
                        // so it can repeat until a response arrives or the user cancels. Whichever
                        // branch then runs dismisses the progress dialog.
                        ProgressDialogLoading.show(HomeActivity.this);
                        ConfigApiModule.getWashboardUrls(washboardUrlCallback);
                        dialog.dismiss();
                    },
                    (dialog, which) -> dialog.dismiss(), null);
            t.printStackTrace();
        }
    };

    /**
     * Used only by the non-success error dialog. It leaves this screen for SrcActivity through
     * Utils.changeActivity.
     */
    private DialogInterface.OnDismissListener requestFailListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Utils.changeActivity(HomeActivity.this, SrcActivity.class);
        }
    };

    @Override
    public void setPresenter(Contract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setSloganText(CharSequence sloganInfo) {
        mTvSlogan.setText(sloganInfo);
    }

    @Override
    public void updateState(boolean isOverDue, boolean isAccountDisabled) {
        // A disabled account takes priority: the menu and the overdue button are left as they are,
        // and the dialog's OK button logs out.
        if (isAccountDisabled) {
            DialogManager.get().showDialog(this, getString(R.string.home_message_account_disabled), "", getString(R.string.dialog_button_ok), (dialog, which) -> mPresenter.logout());
        } else {
            mPresenter.updateMenuStatus();
            // The pay button is shown only while the account is overdue.
            mBtnPayOverdueInvoice.setVisibility(isOverDue ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void skipToCheckStateWebActivity() {
        // Without network this screen stays open. With network, the check-state page opens and
        // finish removes this screen, so pressing back does not return here.
        if (NetworkUtils.checkNetwork(this)) {
            startActivity(CheckStateWebActivity.getCallingIntent(this, RouterFactory.CHECK_STATE));
            finish();
        }
    }

    @Override
    public void onLogout() {
        // Finishing after starting sign-in keeps this screen out of the back stack.
        startActivity(SignInActivity.getCallingIntent(this));
        finish();
    }

    @Override
    public void showErrorDialog(String title, String message, int code) {
        // For other codes the listener stays null, so dismissing the dialog does nothing further.
        OnDialogDismissListener finalListener = null;

        // 401 / 400 时关闭弹窗后退出登录
        if (HttpStatusCode.UNAUTHORIZED == code || HttpStatusCode.BAD_REQUEST == code) {
            finalListener = dialog -> mPresenter.logout();
        }

        DialogManager.get().showDialog(this, title, message, finalListener);
    }

    @Override
    public boolean isLoading() {
        // Loading is judged by the progress bar view, not by the LoadingDialog fragment that
        // showLoading adds.
        return mProgressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setSelectedLocation(int resId) {
        // A resource that resolves to an empty string is skipped, so the current location text is
        // kept.
        String resString = getString(resId);
        if (TextUtils.isEmpty(resString)) {
            return;
        }
        setSelectedLocation(resString);
    }

    @Override
    public void setSelectedLocation(String location) {
        // The text is set only when it differs from what is already shown.
        if (!mTvLocation.getText().toString().equals(location)) {
            mTvLocation.setText(location);
        }
    }

    @Override
    public void initLocationSelectorView(int selectedPosition) {
        // On null or empty lists the method returns without building a picker. mLocationSelectView
        // then stays as it was, which is null if it was never built.
        List<String> locationIdList = mPresenter.getLocationIdList();
        List<String> locationNameList = mPresenter.getLocationNameList();

        if (locationIdList == null || locationIdList.isEmpty() || locationNameList == null || locationNameList.isEmpty()) {
            return;
        }

        // options1 indexes both lists, so they must stay parallel: picking row 2 pairs
        // locationIdList.get(2) with locationNameList.get(2). The choice is saved through the
        // presenter before the label is updated.
        OnOptionsSelectListener listener = (options1, options2, options3, v) -> {
            String locationId = locationIdList.get(options1);
            String locationName = locationNameList.get(options1);

            mPresenter.saveSelectedLocationInfo(locationId, locationName);

            setSelectedLocation(locationName);
        };

        // selectedPosition is the row shown as selected when the picker opens.
        mLocationSelectView = new OptionsPickerBuilder(this, listener)
                .setTitleText(" ")
                .setSubmitText(getString(R.string.dialog_button_done))
                .setCancelText(" ")
                .setContentTextSize(20)
                .setDividerColor(Color.parseColor("#000000"))
                .setSelectOptions(selectedPosition)
                .setBgColor(Color.parseColor("#EEEEEE"))
                .setTitleBgColor(Color.parseColor("#DDDDDD"))
                .setTitleColor(Color.parseColor("#000000"))
                .setCancelColor(Color.parseColor("#000000"))
                .setSubmitColor(Color.parseColor("#000000"))
                .setTextColorCenter(Color.parseColor("#000000"))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(0x00000000)
                .build();

        // Only names are listed; the matching id is looked up by the same index in the listener.
        mLocationSelectView.setPicker(locationNameList);
    }

    @Override
    public void updateMenuList(List<HomeMenuInfo> homeMenuInfoList) {
        mHomeAdapter.setNewInstance(homeMenuInfoList);
    }

    private void showLocationSelectorView() {
        // Empty lists show a prompt. Otherwise the picker appears only if initLocationSelectorView
        // has already built one.
        if (mPresenter.getLocationIdList().isEmpty() || mPresenter.getLocationNameList().isEmpty()) {
            DialogManager.get().showDialog(this, getString(R.string.dialog_location_not_created), null);
            return;
        }

        if (mLocationSelectView != null) {
            mLocationSelectView.show();
        }
    }

    @Override
    public void showLoading() {
        // Each call adds a new LoadingDialog under LOADING_TAG.
        LoadingDialog.newInstance().show(getSupportFragmentManager(), LOADING_TAG);
    }

    @Override
    public void hideLoading() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LOADING_TAG);
        // dismissAllowingStateLoss lets this run even after the activity state is saved. When no
        // fragment is found under the tag, nothing happens.
        if (fragment != null && fragment instanceof LoadingDialog) {
            ((LoadingDialog) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // BackPressManager decides when onExit runs. onBeforeExit shows the press-again toast and
        // returns count unchanged, and onExit performs the normal back press.
        BackPressManager.get().onBackPressed(this, new BackPressManager.ExitStrategy(1,
                new BackPressManager.ExitCallback() {
                    @Override
                    public void onExit() {
                        HomeActivity.super.onBackPressed();
                    }

                    @Override
                    public int onBeforeExit(int count) {
                        ToastUtils.showLong(HomeActivity.this.getString(R.string.toast_back_again_to_exit));
                        return count;
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before BackPressManager and before super.onDestroy.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        BackPressManager.get().onDestroy(this);
        super.onDestroy();
    }
}
