/*
 * Network half of the home data source. Each call gets a Retrofit instance for the given access
 * token, creates HomeService and returns its Observable. That Observable is set to run the request
 * on an io thread and deliver results on the Android main thread. Nothing is stored here;
 * HomeRepository adds persistence through the local source. The storage methods return false or
 * null, and one instance is shared through a holder class.
 */
package com.prirozo.cleanmanager.home.model;

import com.prirozo.cleanmanager.home.HomeMenuInfo;
import com.prirozo.cleanmanager.home.bean.CheckStateResponse;
import com.prirozo.cleanmanager.home.bean.LocationResponse;
import com.prirozo.cleanmanager.home.bean.LogoutResponse;
import com.prirozo.cleanmanager.home.service.HomeService;
import com.prirozo.cleanmanager.managers.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class HomeRemoteSource implements HomeDataSource {

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, with thread safety from
     * class initialisation.
     */
    private static final class SingleTon {
        private final static HomeRemoteSource INSTANCE = new HomeRemoteSource();
    }

    public static HomeRemoteSource getInstance() {
        return SingleTon.INSTANCE;
    }

    private HomeRemoteSource() {
    }

    @Override
    public Observable<CheckStateResponse> checkState(String accessToken, String filter, Map<String, String> header) {
        // The Retrofit instance is requested with this call's access token, so each request uses
        // the token passed in. filter and header go to HomeService.checkState unchanged.
        return RetrofitManager.get()
                .retrofit(accessToken)
                .create(HomeService.class)
                .checkState(filter, header)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LocationResponse> getLocations(String accessToken, String filter, Map<String, String> header) {
        return RetrofitManager.get()
                .retrofit(accessToken)
                .create(HomeService.class)
                .getLocations(filter, header)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LogoutResponse> logout(String accessToken, String url, String token) {
        // url and token are passed to HomeService.logout in that order.
        return RetrofitManager.get()
                .retrofit(accessToken)
                .create(HomeService.class)
                .logout(url, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Menu building and storage are handled by the local source; HomeRepository never routes them
     * here.
     */
    @Override
    public Observable<List<HomeMenuInfo>> updateHomeMenu() {
        return null;
    }

    @Override
    public boolean saveState(CheckStateResponse response) {
        return false;
    }

    @Override
    public boolean saveLocations(LocationResponse response) {
        return false;
    }

    @Override
    public boolean saveSelectedLocationInfo(String locationId, String locationName) {
        return false;
    }

    @Override
    public boolean clearSelectedLocationInfo() {
        return false;
    }

    @Override
    public String getSavedSelectedLocationId() {
        return null;
    }

    @Override
    public String getSavedSelectedLocationName() {
        return null;
    }
}
