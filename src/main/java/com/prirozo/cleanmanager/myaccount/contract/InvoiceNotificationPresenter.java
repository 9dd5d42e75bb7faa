/*
 * Loads and saves the user's invoice alert settings by reading the server address, session and API
 * key from local storage and calling the data source's two invoice requests. Each request is an
 * observable subscribed with an observer that shows loading on start, hands results to the view,
 * hides loading on completion or error, and turns errors into a dialog through ErrorManager. Every
 * subscription goes into one CompositeDisposable so onDestroy can cancel whatever is still
 * pending.
 */
package com.prirozo.cleanmanager.myaccount.contract;

import com.prirozo.cleanmanager.common.Constants.HttpStatusCode;
import com.prirozo.cleanmanager.managers.ErrorManager;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.myaccount.data.AccountDataSource;
import com.prirozo.cleanmanager.myaccount.data.InvoiceStatusResult;
import com.prirozo.cleanmanager.myaccount.data.UpdateInvoiceResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class InvoiceNotificationPresenter implements Contract.Presenter {

    private Contract.View mView;

    /**
     * Holds every active request subscription; clear() in onDestroy disposes them so no callback
     * reaches a destroyed view.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    private AccountDataSource mDataSource;

    public static InvoiceNotificationPresenter create(Contract.View view, AccountDataSource dataSource) {
        return new InvoiceNotificationPresenter(view, dataSource);
    }

    /**
     * Registers itself on the view straight away, so the view must be ready to accept setPresenter
     * before the presenter is built.
     */
    public InvoiceNotificationPresenter(Contract.View view, AccountDataSource dataSource) {
        this.mView = view;
        mView.setPresenter(this);

        mDataSource = dataSource;
    }

    @Override
    public void getInvoiceStatus() {
        String url = LocalStorageManager.get().decodeString("CONSTANT_KEY_URL") + ":" + LocalStorageManager.get().decodeString("CONSTANT_KEY_LP_PORT");
        String token = LocalStorageManager.get().decodeString("CONSTANT_KEY_TOKEN");
        String userId = LocalStorageManager.get().decodeString("CONSTANT_KEY_USER_ID");
        String appXApiKey = LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_X_API_KEY");

        // Token and user id travel in the request body, while the API key goes separately as a
        // header through the data source.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("user_id", userId);

        Disposable disposable = mDataSource.getInvoiceStatus(url, appXApiKey, params)
                .subscribeWith(new DisposableObserver<InvoiceStatusResult>() {
                    @Override
                    protected void onStart() {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(InvoiceStatusResult result) {
                        mView.updateInvoiceStatus(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // The endpoint path is passed so ErrorManager can build a title, message
                        // and code for this particular request.
                        ErrorManager.Error error = ErrorManager.get().getError("/api/vendor/user/invoice_alert", e);
                        mView.showErrorDialog(error.title, error.message, error.code);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
        mDisposable.add(disposable);
    }

    @Override
    public void updateInvoice(boolean alertByEmail, boolean alertBySMS) {
        String url = LocalStorageManager.get().decodeString("CONSTANT_KEY_URL") + ":"
                + LocalStorageManager.get().decodeString("CONSTANT_KEY_LP_PORT");
        String token = LocalStorageManager.get().decodeString("CONSTANT_KEY_TOKEN");
        String userId = LocalStorageManager.get().decodeString("CONSTANT_KEY_USER_ID");
        String appXApiKey = LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_X_API_KEY");

        // The server takes the flags as strings, so true becomes "1" and false becomes "0".
        String enableEmail = alertByEmail ? "1" : "0";
        String enableSMS = alertBySMS ? "1" : "0";

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("user_id", userId);
        params.put("invoice_alert_email", enableEmail);
        params.put("invoice_alert_sms", enableSMS);

        Disposable disposable = mDataSource.updateInvoice(url, appXApiKey, params)
                .subscribeWith(new DisposableObserver<UpdateInvoiceResult>() {
                    @Override
                    protected void onStart() {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(UpdateInvoiceResult result) {
                        // Only a status equal to HttpStatusCode.SUCCESS notifies the view; any
                        // other status ends silently, with onComplete still hiding the loading
                        // indicator.
                        if (result.getStatus() == HttpStatusCode.SUCCESS) {
                            mView.updateInvoiceSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        ErrorManager.Error error = ErrorManager.get().getError("/api/vendor/user/update_invoice_alert", e);
                        mView.showErrorDialog(error.title, error.message, error.code);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
        mDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        // clear() disposes pending requests but keeps the container usable, so new requests could
        // still be added afterwards.
        mDisposable.clear();
    }
}
