/*
 * Contract shared by the remote, local and repository home sources. Network calls return RxJava
 * Observables, save and clear methods report success as a boolean, and two getters read the
 * selected location back. The remote and local implementations each fill only their own half and
 * return null or false for the rest.
 */
package com.prirozo.cleanmanager.home.model;

import com.prirozo.cleanmanager.home.HomeMenuInfo;
import com.prirozo.cleanmanager.home.bean.CheckStateResponse;
import com.prirozo.cleanmanager.home.bean.LocationResponse;
import com.prirozo.cleanmanager.home.bean.LogoutResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface HomeDataSource {

    Observable<CheckStateResponse> checkState(String accessToken, String filter, Map<String, String> header);

    Observable<LocationResponse> getLocations(String accessToken, String filter, Map<String, String> header);

    /**
     * Implementations name the second and third parameters url and token, and pass them to
     * HomeService.logout in that order.
     */
    Observable<LogoutResponse> logout(String accessToken, String userId, String deviceId);

    Observable<List<HomeMenuInfo>> updateHomeMenu();

    boolean saveState(CheckStateResponse response);

    boolean saveLocations(LocationResponse response);

    boolean saveSelectedLocationInfo(String locationId, String locationName);

    boolean clearSelectedLocationInfo();

    String getSavedSelectedLocationId();
    String getSavedSelectedLocationName();
}
