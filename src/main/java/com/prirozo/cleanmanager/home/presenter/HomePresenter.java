/*
 * Drives the home screen. It reads the server host, port, API key, token and user fields from
 * local storage, calls the data source, and turns each response into view updates. checkState runs
 * first and, unless the server asks for a login check, chains into getLocations. getLocations
 * fills two parallel id and name lists and preselects the saved location. Every subscription goes
 * into one CompositeDisposable, which onDestroy clears before it drops the view.
 */
package com.prirozo.cleanmanager.home.presenter;

import android.text.TextUtils;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.base.ApiObserver;
import com.prirozo.cleanmanager.common.Constants.HttpStatusCode;
import com.prirozo.cleanmanager.home.HomeMenuInfo;
import com.prirozo.cleanmanager.home.bean.CheckStateResponse;
import com.prirozo.cleanmanager.home.bean.LocationResponse;
import com.prirozo.cleanmanager.home.bean.LogoutResponse;
import com.prirozo.cleanmanager.home.model.HomeDataSource;
import com.prirozo.cleanmanager.managers.ErrorManager;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.sign.bean.LoginResponse;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePresenter implements Contract.Presenter {

    private Contract.View mView;
    private HomeDataSource mDataSource;

    /**
     * Collects every request subscription so that onDestroy can dispose them all at once.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * These are parallel lists: the id at index i belongs to the name at index i. Both are rebuilt
     * on each successful location load and otherwise keep their earlier contents.
     */
    private List<String> mLocationIdList = new ArrayList<>();
    private List<String> mLocationNameList = new ArrayList<>();

    /**
     * Registers itself with the view and wipes any saved location, so isLocationSelected reports
     * false until the user picks a location again.
     */
    public HomePresenter(Contract.View view, HomeDataSource homeDataSource) {
        this.mView = view;
        view.setPresenter(this);
        this.mDataSource = homeDataSource;
        mDataSource.clearSelectedLocationInfo();
    }

    public static HomePresenter create(Contract.View view, HomeDataSource homeDataSource) {
        return new HomePresenter(view, homeDataSource);
    }

    @Override
    public void onDestroy() {
        // Disposing first stops pending responses from reaching the view, and nulling the view
        // afterwards releases it. Presenter methods that touch the view must not be called after
        // this.
        mDisposable.clear();
        mView = null;
    }

    @Override
    public void initSlogan(String appendText) {
        String userName = LocalStorageManager.get().decodeString("CONSTANT_KEY_USER_NAME");
        // appendText is used as a format string: "Hi %s!" with the stored name "Ann" becomes "Hi
        // Ann!".
        mView.setSloganText(String.format(appendText, userName));
    }

    @Override
    public void checkState() {
        final String xApiKey = LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_X_API_KEY");
        // Host and port are stored separately and joined as host:port. getLocations and logout
        // build the URL the same way.
        final String url = LocalStorageManager.get().decodeString("CONSTANT_KEY_URL")
                + ":" + LocalStorageManager.get().decodeString("CONSTANT_KEY_LP_PORT");
        Map<String, String> map = new HashMap<>();
        map.put("token", LocalStorageManager.get().decodeString("CONSTANT_KEY_TOKEN"));
        map.put("user_id", LocalStorageManager.get().decodeString("CONSTANT_KEY_USER_ID"));
        // Loading is shown on subscribe. On the non-check path it stays visible until getLocations
        // finishes, because only that request hides it then.
        Disposable disposable = mDataSource.checkState(url, xApiKey, map)
                .subscribeWith(new ApiObserver<CheckStateResponse>() {
            @Override
            protected void onStart() {
                super.onStart();
                mView.showLoading();
            }

            @Override
            public void onNext(CheckStateResponse response) {
                // A missing body or missing data ends the handler with no view update.
                if(response == null || response.getData() == null) {
                    return;
                }
                CheckStateResponse.DataBean data = response.getData();
                int loginProcess = data.getLogin_process();
                int pay_overdue = data.getPay_overdue();
                int disable = data.getDisable();
                final String userLevel = LocalStorageManager.get().decodeString("CONSTANT_KEY_USER_LEVEL");
                // Overdue is reported only for user level "1" with pay_overdue 1. The account is
                // disabled when disable == 1.
                mView.updateState(LoginResponse.USER_TYPE_STORE_OWNER.equals(userLevel) && pay_overdue == 1,
                        CheckStateResponse.DataBean.STATUS_DISABLE == disable);
                // When the server asks for a login check, the location request is skipped and the
                // user is sent to the check page instead.
                if(loginProcess == LoginResponse.LOGIN_PROCESS_NEED_CHECK) {
                    mView.hideLoading();
                    mView.skipToCheckStateWebActivity();
                } else {
                    getLocations();
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                // The endpoint path is passed along with the throwable to build the dialog's
                // title, message and code.
                ErrorManager.Error error = ErrorManager.get().getError("/api/vendor/user/index", e);
                mView.showErrorDialog(error.title, error.message, error.code);
            }
        });
        mDisposable.add(disposable);
    }

    private void getLocations() {
        final String xApiKey = LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_X_API_KEY");
        final String url = LocalStorageManager.get().decodeString("CONSTANT_KEY_URL")
                + ":" + LocalStorageManager.get().decodeString("CONSTANT_KEY_LP_PORT");
        Map<String, String> map = new HashMap<>();
        map.put("token", LocalStorageManager.get().decodeString("CONSTANT_KEY_TOKEN"));
        // The language is always sent as "1".
        map.put("language", "1");
        Disposable disposable = mDataSource.getLocations(url, xApiKey, map)
                .subscribeWith(new ApiObserver<LocationResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        ErrorManager.Error error = ErrorManager.get().getError("/api/vendor/locations/get_locations", e);
                        mView.showErrorDialog(error.title, error.message, error.code);
                    }

                    @Override
                    public void onComplete() {
                        // Hides the loading indicator that checkState showed, because the two
                        // chained requests share one indicator.
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(LocationResponse response) {
                        int status = response.getStatus();
                        List<LocationResponse.DataBean> data = response.getData();
                        // A non-success status or an empty list leaves the earlier lists untouched
                        // and only resets the label to the placeholder.
                        if(status == HttpStatusCode.SUCCESS && data != null && !data.isEmpty()) {
                            mLocationIdList.clear();
                            mLocationNameList.clear();
                            for(LocationResponse.DataBean item : data) {
                                mLocationIdList.add(item.getLocation_id());
                                mLocationNameList.add(item.getLocation_name());
                            }
                            String selectedLocationId = mDataSource.getSavedSelectedLocationId();
                            String selectedLocationName = mDataSource.getSavedSelectedLocationName();
                            // For example, ids [a, b] with names [North, South] and saved b/South
                            // give idIndex 1 and nameIndex 1, so position is 1. Saved b/East gives
                            // position -1, but the label still shows East because the id matched.
                            int idIndex = mLocationIdList.indexOf(selectedLocationId);
                            int nameIndex = mLocationNameList.indexOf(selectedLocationName);
                            // Preselect in the selector only when id and name point to the same entry
                            int position = idIndex == nameIndex && idIndex >= 0 ? idIndex : -1;
                            // The label follows the id match alone and shows the saved name.
                            // Without an id match it shows the placeholder string.
                            if(idIndex >= 0) {
                                mView.setSelectedLocation(selectedLocationName);
                            } else {
                                mView.setSelectedLocation(R.string.dialog_select_location_1);
                            }
                            mView.initLocationSelectorView(position);
                        } else {
                            mView.setSelectedLocation(R.string.dialog_select_location_1);
                        }
                    }
                });
        mDisposable.add(disposable);
    }

    @Override
    public boolean isLocationSelected() {
        // Only the saved name is checked, so a null or empty name means nothing is selected.
        return !TextUtils.isEmpty(mDataSource.getSavedSelectedLocationName());
    }

    @Override
    public void logout() {
        final String xApiKey = LocalStorageManager.get().decodeString("CONSTANT_KEY_APP_X_API_KEY");
        final String url = LocalStorageManager.get().decodeString("CONSTANT_KEY_URL")
                + ":" + LocalStorageManager.get().decodeString("CONSTANT_KEY_LP_PORT");
        final String token = LocalStorageManager.get().decodeString("CONSTANT_KEY_TOKEN");
        // Error and completion both clear the token, hide loading and notify the view. The user is
        // therefore logged out locally even when the server call fails, and no error dialog is
        // shown.
        DisposableObserver<LogoutResponse> disposable = mDataSource.logout(url, xApiKey, token)
                .subscribeWith(new DisposableObserver<LogoutResponse>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(LogoutResponse logoutResponse) {}

                    @Override
                    public void onError(Throwable e) {
                        LocalStorageManager.get().clearToken();
                        mView.hideLoading();
                        mView.onLogout();
                    }

                    @Override
                    public void onComplete() {
                        LocalStorageManager.get().clearToken();
                        mView.hideLoading();
                        mView.onLogout();
                    }
                });
        mDisposable.add(disposable);
    }

    @Override
    public List<String> getLocationIdList() {
        // Returns the live internal list, not a copy, so its contents change on the next
        // successful location load.
        return mLocationIdList;
    }

    @Override
    public List<String> getLocationNameList() {
        return mLocationNameList;
    }

    @Override
    public void saveSelectedLocationInfo(String locationId, String locationName) {
        // getLocations later looks up this saved pair to preselect the location.
        mDataSource.saveSelectedLocationInfo(locationId, locationName);
    }

    @Override
    public void updateMenuStatus() {
        // Only onNext is overridden. The list goes to the view as received, without a loading
        // indicator.
        Disposable d = mDataSource.updateHomeMenu()
                .subscribeWith(new ApiObserver<List<HomeMenuInfo>>() {
                    @Override
                    public void onNext(List<HomeMenuInfo> list) {
                        mView.updateMenuList(list);
                    }
                });
        mDisposable.add(d);
    }
}
