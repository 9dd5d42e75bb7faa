/*
 * Drives the billing screen. Each request method reads the API key, host and port from local
 * storage, then subscribes to the data source with an ApiObserver that toggles the loading
 * indicator and forwards results or errors to the view. Every subscription goes into one
 * CompositeDisposable, which onDestroy clears before dropping the view reference. The file request
 * also turns the returned relative path into a full download URL and a target path in the app's
 * external cache. It deletes any file already at that path before asking the view to download.
 */
package com.prirozo.cleanmanager.billing.presenter;

import com.prirozo.cleanmanager.VendorApplication;
import com.prirozo.cleanmanager.base.ApiObserver;
import com.prirozo.cleanmanager.billing.data.BillingDataSource;
import com.prirozo.cleanmanager.billing.data.BillingFileResult;
import com.prirozo.cleanmanager.billing.data.BillingRecord;
import com.prirozo.cleanmanager.managers.ErrorManager;
import com.prirozo.cleanmanager.managers.LocalStorageManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class BillingPresenter implements Contract.Presenter
{
    private Contract.View mView;
    private BillingDataSource mBillingDataSource;
    /**
     * Collects every in-flight request so onDestroy can dispose of them all at once.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    public static BillingPresenter create(Contract.View homeView,
                                          BillingDataSource billingDataSource)
    {
        return new BillingPresenter(homeView, billingDataSource);
    }

    /**
     * Registers itself with the view through setPresenter, so the view holds its presenter as soon
     * as the presenter is created.
     */
    private BillingPresenter(Contract.View view, BillingDataSource billingDataSource)
    {
        mView = view;
        view.setPresenter(this);
        mBillingDataSource = billingDataSource;
    }

    @Override
    public void getBillingRecords(String billing_cycle, String invoice_no)
    {
        String apiKey = LocalStorageManager.get().decodeString(
                "CONSTANT_KEY_APP_X_API_KEY");
        // The base URL is the stored URL and port joined by a colon; for example, a stored host H
        // and port 8080 give H:8080.
        String urlLp = LocalStorageManager.get().decodeString(
                "CONSTANT_KEY_URL") +
                ":" +
                LocalStorageManager.get().decodeString(
                        "CONSTANT_KEY_LP_PORT");
        // Only the record request uses the token; the file request sends the invoice number alone.
        String token = LocalStorageManager.get().decodeString(
                "CONSTANT_KEY_TOKEN");

        Disposable billingRecordsDp =
                mBillingDataSource.getBillingRecords(urlLp, apiKey,
                        token, billing_cycle, invoice_no)
                        .subscribeWith(new ApiObserver<List<BillingRecord>>()
                        {
                            @Override
                            protected void onStart()
                            {
                                mView.showLoading();
                            }

                            // When backed by BillingRemoteDateSource, a non-success status arrives
                            // here as an empty list rather than through onError.
                            @Override
                            public void onNext(List<BillingRecord> recordList)
                            {
                                mView.updateBillingRecords(recordList);
                            }

                            @Override
                            public void onError(Throwable t)
                            {
                                // Loading is hidden in both onError and onComplete, since exactly
                                // one of them ends the stream.
                                super.onError(t);
                                mView.hideLoading();

                                ErrorManager.Error error =
                                        ErrorManager.get().getError(
                                                "/api/vendor/user/update_invoice_alert", t);
                                mView.showErrorDialog(error.title, error.message, error.code);
                            }

                            @Override
                            public void onComplete()
                            {
                                mView.hideLoading();
                            }
                        });

        mDisposable.add(billingRecordsDp);
    }

    @Override
    public void getBillingFileUrl(String invoiceNo)
    {
        String apiKey = LocalStorageManager.get().decodeString(
                "CONSTANT_KEY_APP_X_API_KEY");
        String urlLp = LocalStorageManager.get().decodeString(
                "CONSTANT_KEY_URL") +
                ":" +
                LocalStorageManager.get().decodeString(
                        "CONSTANT_KEY_LP_PORT");

        Disposable getBillingFileDp =
                mBillingDataSource.getBillingFileUrl(urlLp, apiKey, invoiceNo)
                        .subscribeWith(new ApiObserver<BillingFileResult>()
                        {
                            @Override
                            protected void onStart()
                            {
                                mView.showLoading();
                            }

                            @Override
                            public void onNext(BillingFileResult billingFileResult)
                            {
                                // Example: a returned path docs/a.pdf gives the url
                                // H:8080/docs/a.pdf. The filename is /a.pdf, keeping its leading
                                // slash, and fileLocation becomes the cache directory path plus
                                // /a.pdf.
                                String url = urlLp + File.separator
                                        + billingFileResult.getData().getUrl();
                                String filename = url.substring(url.lastIndexOf("/"));
                                final String fileLocation = VendorApplication.sInstance
                                        .getExternalCacheDir().getAbsolutePath() + filename;

                                // Removes any earlier download at the same path, so the dialog
                                // writes a fresh copy.
                                deleteOldFile(fileLocation);

                                mView.showDownLoadDialog(url, fileLocation);
                            }

                            @Override
                            public void onComplete()
                            {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable t)
                            {
                                super.onError(t);
                                mView.hideLoading();

                                ErrorManager.Error error =
                                        ErrorManager.get().getError(
                                                "/api/vendor/user/update_invoice_alert", t);
                                mView.showErrorDialog(error.title, error.message, error.code);
                            }
                        });

        mDisposable.add(getBillingFileDp);
    }

    private void deleteOldFile(String fileLocation)
    {
        File file = new File(fileLocation);
        if (file.exists())
        {
            file.delete();
        }
    }


    @Override
    public void onDestroy()
    {
        // Disposing before nulling the view stops pending callbacks from reaching a null mView.
        // Unlike dispose, clear leaves the container usable.
        mDisposable.clear();
        mView = null;
    }
}
