/*
 * Defines how the home screen view and its presenter talk to each other. The presenter loads
 * account state, locations and menu data and pushes the results to the view. The view reads the
 * location lists from the presenter and stores the user's choice through it.
 */
package com.prirozo.cleanmanager.home.presenter;

import com.prirozo.cleanmanager.base.BasePresenter;
import com.prirozo.cleanmanager.base.BaseView;
import com.prirozo.cleanmanager.home.HomeMenuInfo;

import java.util.List;

public interface Contract {

    interface View extends BaseView<Presenter> {

        void updateState(boolean isOverdue, boolean isAccountDisabled);

        boolean isLoading();

        void setSloganText(CharSequence text);

        void skipToCheckStateWebActivity();

        void onLogout();

        /**
         * position is the entry to preselect, or -1 for none.
         */
        void initLocationSelectorView(int position);

        void setSelectedLocation(String name);

        void setSelectedLocation(int resId);

        void updateMenuList(List<HomeMenuInfo> menuList);

    }

    interface Presenter extends BasePresenter {

        void initSlogan(String appendText);

        void checkState();

        boolean isLocationSelected();

        void logout();

        List<String> getLocationIdList();

        List<String> getLocationNameList();

        void saveSelectedLocationInfo(String locationId, String locationName);

        void updateMenuStatus();
    }

}
