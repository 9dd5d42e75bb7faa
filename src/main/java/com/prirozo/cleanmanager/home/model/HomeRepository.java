/*
 * Single entry point for home data. Network calls go to the remote source; menu building, saves
 * and selected-location reads go to the local one. checkState and getLocations also save each
 * response that carries data through the local source, inside the stream, before subscribers
 * receive the item. The instance is a lazily created singleton fixed to the sources passed on the
 * first call.
 */
package com.prirozo.cleanmanager.home.model;

import com.prirozo.cleanmanager.home.HomeMenuInfo;
import com.prirozo.cleanmanager.home.bean.CheckStateResponse;
import com.prirozo.cleanmanager.home.bean.LocationResponse;
import com.prirozo.cleanmanager.home.bean.LogoutResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class HomeRepository implements HomeDataSource {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * repository to other threads.
     */
    private static volatile HomeRepository sInstance;
    private HomeDataSource mRemote;
    private HomeDataSource mLocal;

    /**
     * The arguments matter only on the call that creates the instance. Later calls return it and
     * ignore the sources they pass, so swapping in other sources after that has no effect.
     */
    public static HomeRepository getInstance(HomeDataSource remote, HomeDataSource local) {
        if (sInstance == null) {
            synchronized (HomeRepository.class) {
                if (sInstance == null) {
                    sInstance = new HomeRepository(remote, local);
                }
            }
        }

        return sInstance;
    }

    // Prevent direct instantiation.
    private HomeRepository(HomeDataSource remote, HomeDataSource local) {
        mRemote = remote;
        mLocal = local;
    }

    @Override
    public Observable<CheckStateResponse> checkState(String accessToken, String filter, Map<String, String> header) {
        // doOnNext runs before the subscriber sees the item, on the thread the remote stream emits
        // on; with HomeRemoteSource that is the Android main thread. A response without data
        // passes through unsaved, and the save result is ignored.
        return mRemote.checkState(accessToken, filter, header).doOnNext(response -> {
            if (response != null && response.getData() != null) {
                saveState(response);
            }
        });
    }

    @Override
    public Observable<LocationResponse> getLocations(String accessToken, String filter, Map<String, String> header) {
        // Same pattern as checkState: the local source stores the response as JSON only when data
        // is non-null, and the emitted item is unchanged.
        return mRemote.getLocations(accessToken, filter, header).doOnNext(response -> {
            if (response != null && response.getData() != null) {
                saveLocations(response);
            }
        });
    }

    @Override
    public Observable<LogoutResponse> logout(String accessToken, String url, String token) {
        // Passed straight through; nothing stored locally is touched here.
        return mRemote.logout(accessToken, url, token);
    }

    @Override
    public Observable<List<HomeMenuInfo>> updateHomeMenu() {
        // The menu is built purely from stored values, so it shows current suspend and billing
        // state only after checkState has saved the latest response.
        return mLocal.updateHomeMenu();
    }

    @Override
    public boolean saveState(CheckStateResponse response) {
        return mLocal.saveState(response);
    }

    @Override
    public boolean saveLocations(LocationResponse response) {
        return mLocal.saveLocations(response);
    }

    @Override
    public boolean saveSelectedLocationInfo(String locationId, String locationName) {
        return mLocal.saveSelectedLocationInfo(locationId, locationName);
    }

    @Override
    public boolean clearSelectedLocationInfo() {
        return mLocal.clearSelectedLocationInfo();
    }

    @Override
    public String getSavedSelectedLocationId() {
        return mLocal.getSavedSelectedLocationId();
    }

    @Override
    public String getSavedSelectedLocationName() {
        return mLocal.getSavedSelectedLocationName();
    }
}
