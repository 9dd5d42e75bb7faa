/*
 * Lets the user view and change whether invoice alerts go out by email and by SMS. The activity is
 * the View of an MVP contract. onCreate wires the checkboxes and the save button, creates the
 * presenter with the account repository, and asks it for the current status. The presenter then
 * calls back into this screen: updateInvoiceStatus ticks the boxes, updateInvoiceSuccess shows a
 * toast, showErrorDialog reports failures, and showLoading and hideLoading wrap the requests.
 */
package com.prirozo.cleanmanager.myaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.base.BaseActivity;
import com.prirozo.cleanmanager.managers.DialogManager;
import com.prirozo.cleanmanager.myaccount.contract.Contract;
import com.prirozo.cleanmanager.myaccount.contract.InvoiceNotificationPresenter;
import com.prirozo.cleanmanager.myaccount.data.AccountRemoteSource;
import com.prirozo.cleanmanager.myaccount.data.AccountRepository;
import com.prirozo.cleanmanager.myaccount.data.InvoiceStatusResult;
import com.prirozo.cleanmanager.utils.NetworkUtils;
import com.prirozo.cleanmanager.utils.ToastUtils;
import com.prirozo.cleanmanager.widget.LoadingDialog;
import com.prirozo.cleanmanager.widget.TTIToolbar;

public class InvoiceNotificationActivity extends BaseActivity implements Contract.View {
    /**
     * TAG also serves as the fragment tag of the loading dialog, which lets hideLoading find the
     * dialog again.
     */
    private static final String TAG = InvoiceNotificationActivity.class.getSimpleName();

    private AppCompatCheckBox mEmailCheckBox;
    private AppCompatCheckBox mSMSCheckBox;

    private Contract.Presenter mPresenter;

    public static Intent getCallingIntent(Context context) {
        Intent intent = new Intent(context, InvoiceNotificationActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_notification);

        initToolbar();

        mEmailCheckBox = findViewById(R.id.check_email);
        mSMSCheckBox = findViewById(R.id.check_sms);

        // Saving sends the current state of both boxes every time, whether or not the user changed
        // them.
        findViewById(R.id.tv_save_btn).setOnClickListener(view -> {
            boolean enableEmail = mEmailCheckBox.isChecked();
            boolean enableSMS = mSMSCheckBox.isChecked();
            mPresenter.updateInvoice(enableEmail, enableSMS);
        });

        // The surrounding frames toggle their checkbox too, which makes the whole row tappable.
        findViewById(R.id.v_email_click_frame).setOnClickListener(view -> mEmailCheckBox.setChecked(!mEmailCheckBox.isChecked()));
        findViewById(R.id.v_sms_click_frame).setOnClickListener(view -> mSMSCheckBox.setChecked(!mSMSCheckBox.isChecked()));

        // create must pass the presenter back through setPresenter before the next line runs,
        // because mPresenter is null until that happens.
        InvoiceNotificationPresenter.create(this,
                AccountRepository.getInstance(AccountRemoteSource.getInstance()));

        mPresenter.getInvoiceStatus();
    }

    private void initToolbar() {
        TTIToolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setActionMode(TTIToolbar.DISPLAY_TITLE_WITH_ACTION_BUTTON);
        toolbar.setActionButtonImage(R.drawable.icon_actionbar_return);
        toolbar.setTitleColor(getResources().getColor(R.color.color_FFFFFF));
        toolbar.setTitle(getString(R.string.menu_invoice_notification));
        toolbar.setActionButtonClickListener(view -> finish());
    }

    @Override
    public void showLoading() {
        // Shows a new LoadingDialog under TAG, and hideLoading looks it up by the same tag.
        LoadingDialog.newInstance().show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void hideLoading() {
        // dismissAllowingStateLoss still dismisses the dialog after the activity has saved its
        // state, for example when a response arrives while the screen is in the background. Plain
        // dismiss would throw IllegalStateException in that case.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (null != fragment && fragment instanceof LoadingDialog) {
            ((LoadingDialog) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes requests still running, so their callbacks never reach this destroyed screen.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setPresenter(Contract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showErrorDialog(String errorTitle, String errorMessage, int errorCode) {
        // The passed title, message and code are not shown. Only network availability decides the
        // dialog: when the network is up it shows the load-failed title, otherwise the no-internet
        // title, and both use the try-again message.
        if (NetworkUtils.isNetworkAvailable(this)) {
            DialogManager.get().showDialog(this,
                    getString(R.string.webview_error_load_failed),
                    getString(R.string.dialog_try_again_message));
        } else {
            DialogManager.get().showDialog(this,
                    getString(R.string.dialog_no_internet_title),
                    getString(R.string.dialog_try_again_message));
        }
    }

    @Override
    public void updateInvoiceStatus(InvoiceStatusResult result) {
        // Only the string "1" ticks a box. For example, "0", an empty string or null all leave it
        // unchecked, because "1".equals(null) is false.
        mEmailCheckBox.setChecked("1".equals(result.getData().getInvoiceAlertEmail()));
        mSMSCheckBox.setChecked("1".equals(result.getData().getInvoiceAlertSMS()));

    }

    @Override
    public void updateInvoiceSuccess() {
        // The inflated view has no parent, since the toast itself is what displays it.
        View customToastView = LayoutInflater.from(this).inflate(R.layout.layout_custom_toast, null, false);
        TextView textView = customToastView.findViewById(R.id.tv_msg);
        // The success text is a literal string, not a string resource.
        textView.setText("Set successfully");
        ToastUtils.showCustom(this, customToastView, Toast.LENGTH_SHORT, Gravity.CENTER);
    }
}
