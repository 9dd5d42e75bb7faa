/*
 * Billing screen that lists billing records, filters them by month and invoice number, and
 * downloads and opens an invoice file. It acts as the view for a presenter built on a repository
 * over a remote data source. It asks the presenter for records or a file URL, and the presenter
 * answers through updateBillingRecords, showDownLoadDialog and the loading and error callbacks.
 * Below Android 13, downloads first pass a storage-permission check; then a progress dialog is
 * shown, and on completion the saved file opens in PDFActivity. The loading dialog and the
 * download dialog share the TAG fragment tag.
 */
package com.prirozo.cleanmanager.billing;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.base.BaseActivity;
import com.prirozo.cleanmanager.billing.adapter.BillingRecordAdapter;
import com.prirozo.cleanmanager.billing.data.BillingRecord;
import com.prirozo.cleanmanager.billing.data.BillingRemoteDateSource;
import com.prirozo.cleanmanager.billing.data.BillingRepository;
import com.prirozo.cleanmanager.billing.presenter.BillingPresenter;
import com.prirozo.cleanmanager.billing.presenter.Contract;
import com.prirozo.cleanmanager.managers.DialogManager;
import com.prirozo.cleanmanager.utils.DensityUtils;
import com.prirozo.cleanmanager.utils.NetworkUtils;
import com.prirozo.cleanmanager.utils.ToastUtils;
import com.prirozo.cleanmanager.widget.FileDownloadDialog;
import com.prirozo.cleanmanager.widget.LoadingDialog;
import com.prirozo.cleanmanager.widget.MessageDialog;
import com.prirozo.cleanmanager.widget.TTIToolbar;
import com.prirozo.cleanmanager.widget.VerticalListItemDecoration;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BillingActivity extends BaseActivity implements View.OnClickListener, Contract.View {

    private static final String MSG_DIALOG = "Message_Dialog";
    /**
     * Also serves as the fragment tag for both the loading dialog and the download dialog.
     */
    private static final String TAG = BillingActivity.class.getSimpleName();

    /**
     * Assigned only through setPresenter, and null until then.
     */
    private Contract.Presenter mPresenter;

    private RecyclerView mRecordList;

    private BillingRecordAdapter mBillingRecordAdapter;

    private TextView mTvDate;

    private EditText mEtInvoiceNum;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, BillingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        initToolbar();

        View v_date_frame = findViewById(R.id.v_date_frame);
        v_date_frame.setOnClickListener(this);

        View bt_search = findViewById(R.id.bt_search);
        bt_search.setOnClickListener(this);

        mTvDate = findViewById(R.id.tv_date);
        mEtInvoiceNum = findViewById(R.id.et_invoice_number);

        mRecordList = findViewById(R.id.rv_record_list);

        initRecordList();

        // mPresenter is set only by setPresenter, so the next line relies on create passing the
        // new presenter back to this view. The empty month and invoice strings are the same pair a
        // search sends when neither filter is filled in.
        BillingPresenter.create(this, BillingRepository.getInstance(BillingRemoteDateSource.getInstance()));
        mPresenter.getBillingRecords("","");
    }

    private void initToolbar() {
        TTIToolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setActionMode(TTIToolbar.DISPLAY_TITLE_WITH_ACTION_BUTTON);
        toolbar.setActionButtonImage(R.drawable.icon_actionbar_return);
        toolbar.setTitleColor(getResources().getColor(R.color.color_FFFFFF));
        toolbar.setTitle(getString(R.string.menu_billing));

        toolbar.setActionButtonClickListener(v -> finish());
    }

    private void initRecordList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecordList.setLayoutManager(linearLayoutManager);

        // The four spacing values are given in dp and converted to whole pixels by truncation.
        VerticalListItemDecoration dividerItemDecoration = new VerticalListItemDecoration((int) DensityUtils.dp2px(30), (int)DensityUtils.dp2px(30), (int)DensityUtils.dp2px(7.4f),(int)DensityUtils.dp2px(15f));
        mRecordList.addItemDecoration(dividerItemDecoration);

        mBillingRecordAdapter = new BillingRecordAdapter();
        // The adapter shows this view in place of rows when the record list is empty.
        mBillingRecordAdapter.setEmptyView(initEmptyView());
        // Only the invoice-number view in each row is registered, so child clicks come from that
        // view alone.
        mBillingRecordAdapter.addChildClickViewIds(R.id.tv_invoice_number);
        mBillingRecordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The clicked position indexes the adapter's current data, which setNewInstance
            // replaces on each update.
            String invoiceCode = ((BillingRecord)adapter.getData().get(position)).getInvoiceNo();
            mPresenter.getBillingFileUrl(invoiceCode);
        });
        mRecordList.setAdapter(mBillingRecordAdapter);
        mRecordList.setHasFixedSize(true);
    }

    /**
     * Built in code rather than inflated: a full-width label with 15 dp of padding above and below
     * and centered text.
     */
    private View initEmptyView(){
        TextView emptyView = new TextView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyView.setLayoutParams(layoutParams);
        int margin = (int) DensityUtils.dp2px(15f);
        emptyView.setPadding(0,margin,0,margin);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("No Records");

        return emptyView;
    }

    @Override
    public void updateBillingRecords(List<BillingRecord> records) {
        // Replaces the whole data set with the given list instead of appending to it.
        mBillingRecordAdapter.setNewInstance(records);
    }

    @Override
    public void showDownLoadDialog(String url, String billingFilePath) {
        // From Android 13 (API 33) on, the storage permissions are not requested and the download
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startDownload(url, billingFilePath);
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(true);
        // requestEach emits one Permission result per requested permission, so this consumer
        // normally runs twice for one request.
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    // Lets only the first storage result act; without it, granting both
                    // permissions would start two downloads.
                    boolean externalStorageFlag = false;

                    @Override
                    public void accept(final Permission permission) throws Exception {

                        if ((Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission.name) ||
                                Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission.name))) {
                            if (externalStorageFlag) {
                                return;
                            }

                            externalStorageFlag = true;
                            if (permission.granted) {
                                startDownload(url, billingFilePath);
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                Log.w(TAG, "用户拒绝权限,但未选择'不再提示'");
                            } else {
                                //显示提示
                                final MessageDialog dialog = MessageDialog.newInstance(String.format(getString(R.string.permission_denied_hint_fmt), getString(R.string.external_storage)));
                                // Both buttons only close the hint; neither retries the request.
                                dialog.setDialogButtonClickListener(new MessageDialog.OnDialogButtonClickListener() {

                                    @Override
                                    public void onCancelClicked(View v) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onConfirmClicked(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show(getSupportFragmentManager(), MSG_DIALOG);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the date frame and the search button, dispatched by view id.
        int viewId = v.getId();
        if(viewId == R.id.v_date_frame){
            //时间选择器
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(new Date());

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(new Date());
            // The picker range runs from 19 months before today up to today, with today
            // preselected and only year and month columns shown. Picking any day in the current
            // month therefore shows that month as year-month text.
            startCalendar.add(Calendar.MONTH, -19);

            new TimePickerBuilder(BillingActivity.this, (date, v1) -> {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
                String dateMonth = dateFormat.format(date);
                // Marks the date label as selected once a real month replaces the placeholder.
                mTvDate.setSelected(true);
                mTvDate.setText(dateMonth);
            }).setRangDate(startCalendar,endCalendar)
                    .setDate(endCalendar)
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setLabel("", "", "", "", "", "")
                    .build().show();
        } else if(viewId == R.id.bt_search){
            String selectMonth = mTvDate.getText().toString();
            // If the label still shows the select-month placeholder, no month was chosen and an
            // empty string is sent. For example, an untouched label plus a blank invoice field
            // gives the same ("", "") pair as the initial load.
            selectMonth = getString(R.string.select_month).equals(selectMonth)?"":selectMonth;
            String invoiceNum = mEtInvoiceNum.getText().toString();
            mPresenter.getBillingRecords(selectMonth,invoiceNum);

        }
    }

    @Override
    public void showLoading() {
        // Each call adds a new LoadingDialog under TAG, and hideLoading finds it by that tag.
        LoadingDialog.newInstance().show(getSupportFragmentManager(), TAG);
    }

    private void startDownload(String url, String billingFilePath) {
        // billingFilePath is both the download target handed to the dialog and the file that
        // PDFActivity opens afterwards.
        final FileDownloadDialog downloadDialog = FileDownloadDialog.newInstance(url, billingFilePath);
        downloadDialog.setStatusChangedListener(new FileDownloadDialog.OnStatusChangedListener() {
            @Override
            public void onCompleted() {
                // Closes the progress dialog, then opens the saved file in the PDF viewer.
                downloadDialog.dismiss();
                startActivity(PDFActivity.getCallingIntent(BillingActivity.this, billingFilePath));
            }

            @Override
            public void onError(Throwable e) {
                // On failure the user gets a toast and the dialog closes; no retry is started.
                e.printStackTrace();
                ToastUtils.show(BillingActivity.this, "Failed to load, try again later.");
                downloadDialog.dismiss();
            }
        });
        // Shown under TAG, the same tag the loading dialog uses. hideLoading and isLoading check
        // the fragment's type, so they do not act on this dialog.
        downloadDialog.show(getSupportFragmentManager(), TAG);
        downloadDialog.startTask();
    }

    @Override
    public void hideLoading() {
        // The instanceof test keeps a download dialog under the same tag from being dismissed
        // here.
        Fragment loadingDialog = getSupportFragmentManager().findFragmentByTag(TAG);
        if (loadingDialog != null && loadingDialog instanceof LoadingDialog) {
            ((LoadingDialog) loadingDialog).dismissAllowingStateLoss();
        }
    }
    
    /**
     * Returns true only when the fragment under TAG is a LoadingDialog whose dialog is currently
     * showing.
     */
    public boolean isLoading() {
        Fragment loadingDialog = getSupportFragmentManager().findFragmentByTag(TAG);
        if (loadingDialog != null && loadingDialog instanceof LoadingDialog) {
            return ((LoadingDialog) loadingDialog).getDialog().isShowing();
        }
        return false;
    }

    @Override
    public void setPresenter(Contract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showErrorDialog(String title, String msg, int eventId){
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);
        if (networkAvailable) {
            DialogManager.get().showDialog(this, getString(R.string.webview_error_load_failed), getString(R.string.dialog_try_again_message));
        } else {
            DialogManager.get().showDialog(this, getString(R.string.dialog_no_internet_title), getString(R.string.dialog_try_again_message));
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy. The null check covers an activity
        // destroyed before a presenter was set.
        if(mPresenter != null){
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
