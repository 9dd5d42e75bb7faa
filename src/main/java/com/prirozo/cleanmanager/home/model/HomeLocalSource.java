/*
 * Local half of the home data source. It persists check-state flags, the location list as JSON and
 * the selected location through LocalStorageManager, and it builds the home menu from those stored
 * values. updateHomeMenu therefore reflects whatever saveState or other writers last stored. The
 * network methods return null, and HomeRepository sends those calls to the remote source instead.
 * One lazily created instance is shared through the holder class.
 */
package com.prirozo.cleanmanager.home.model;

import com.blankj.utilcode.util.GsonUtils;
import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.common.Constants.HomeMenuStatus;
import com.prirozo.cleanmanager.home.HomeMenuInfo;
import com.prirozo.cleanmanager.home.bean.CheckStateResponse;
import com.prirozo.cleanmanager.home.bean.LocationResponse;
import com.prirozo.cleanmanager.home.bean.LogoutResponse;
import com.prirozo.cleanmanager.managers.LocalStorageManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeLocalSource implements HomeDataSource {

    /**
     * Holder idiom: the JVM initialises INSTANCE only when getInstance first touches this class.
     * Class initialisation is thread-safe, so no locking is needed.
     */
    private static final class SingleTon {
        private final static HomeLocalSource INSTANCE = new HomeLocalSource();
    }

    public static HomeLocalSource getInstance() {
        return SingleTon.INSTANCE;
    }

    private HomeLocalSource() {
    }

    @Override
    public Observable<List<HomeMenuInfo>> updateHomeMenu() {

        // The suspend flag is read once, when updateHomeMenu is called, not when the Observable is
        // subscribed. The display strings inside map, by contrast, are read at subscription time.
        Observable<Integer> suspendObservable = Observable.just(LocalStorageManager.get().decodeInt("CONSTANT_KEY_SUSPEND"));

        // The list is built inside map on an io thread and delivered on the Android main thread.
        // It holds 6 to 10 items: six fixed ones plus up to four optional ones (room, refund, user
        // management, billing).
        return suspendObservable.map(value -> {
            List<HomeMenuInfo> list = new ArrayList<>();

            // Only an exact match with ITEM_SUSPEND_OPEN marks items suspended; any other stored
            // value leaves them unsuspended.
            boolean isSuspend = value == HomeMenuStatus.ITEM_SUSPEND_OPEN;

            // Optional items appear only when their stored string equals MENU_DISPLAY_FLAG. equals
            // is called on the constant, so a null stored value simply hides the item.
            if (HomeMenuStatus.MENU_DISPLAY_FLAG.equals(LocalStorageManager.get().decodeString("CONSTANT_KEY_ROOM_VIEW"))) {
                HomeMenuInfo room = new HomeMenuInfo();
                room.setTagName("MENUNAME_ROOM_STATUS");
                room.setSuspend(isSuspend);
                // A suspended item keeps its position and switches to the dis_enable icon, so the
                // menu order is the same either way.
                room.setIconRes(isSuspend ? R.drawable.icon_menu_roomstatus_dis_enable : R.drawable.icon_menu_roomstatus_enable);
                room.setNameRes(R.string.menu_room_status);
                list.add(room);
            }

            if (HomeMenuStatus.MENU_DISPLAY_FLAG.equals(LocalStorageManager.get().decodeString("CONSTANT_KEY_ISSUE_REFUND"))) {
                HomeMenuInfo refund = new HomeMenuInfo();
                refund.setTagName("MENUNAME_ISSUE_REFUND");
                refund.setSuspend(isSuspend);
                refund.setIconRes(isSuspend ? R.drawable.icon_menu_issuerefund_dis_enable : R.drawable.icon_menu_issuerefund_enable);
                refund.setNameRes(R.string.menu_issue_refund);
                list.add(refund);
            }

            // Reports is added unconditionally; only its suspend state and icon vary.
            HomeMenuInfo reports = new HomeMenuInfo();
            reports.setTagName("MENUNAME_REPORTS");
            reports.setSuspend(isSuspend);
            reports.setIconRes(isSuspend ? R.drawable.icon_menu_reports_dis_enable : R.drawable.icon_menu_reports_enable);
            reports.setNameRes(R.string.menu_reports);
            list.add(reports);

            if (HomeMenuStatus.MENU_DISPLAY_FLAG.equals(LocalStorageManager.get().decodeString("CONSTANT_KEY_USER_MANAGEMENT"))) {
                HomeMenuInfo user = new HomeMenuInfo();
                user.setTagName("MENUNAME_USER_MANAGEMENT");
                user.setSuspend(isSuspend);
                user.setIconRes(isSuspend ? R.drawable.icon_menu_usermanagement_dis_enable : R.drawable.icon_menu_usermanagement_enable);
                user.setNameRes(R.string.menu_user_management);
                list.add(user);
            }

            // From here on no item is flagged as suspended, whatever the stored suspend value.
            HomeMenuInfo myAccount = new HomeMenuInfo();
            myAccount.setTagName("MENUNAME_MY_ACCOUNT");
            myAccount.setSuspend(false);
            myAccount.setIconRes(R.drawable.icon_menu_account_enable);
            myAccount.setNameRes(R.string.menu_my_account);
            list.add(myAccount);

            HomeMenuInfo about = new HomeMenuInfo();
            about.setTagName("MENUNAME_ABOUT");
            about.setSuspend(false);
            about.setIconRes(R.drawable.icon_menu_about_enable);
            about.setNameRes(R.string.menu_about);
            list.add(about);

            if (HomeMenuStatus.MENU_DISPLAY_FLAG.equals(LocalStorageManager.get().decodeString("CONSTANT_KEY_INVOICE_BILLING"))) {
                HomeMenuInfo billing = new HomeMenuInfo();
                billing.setTagName("MENUNAME_BILLING");
                billing.setSuspend(false);
                billing.setIconRes(R.drawable.icon_menu_billing_enable);
                billing.setNameRes(R.string.menu_billing);
                list.add(billing);
            }

            HomeMenuInfo liveChat = new HomeMenuInfo();
            liveChat.setTagName("MENUNAME_LIVE_CHAT");
            liveChat.setSuspend(false);
            liveChat.setIconRes(R.drawable.icon_menu_chat_enable);
            liveChat.setNameRes(R.string.menu_live_chat);
            list.add(liveChat);

            // Shares the live chat icon; only the tag and name resource differ.
            HomeMenuInfo liveChatConfig = new HomeMenuInfo();
            liveChatConfig.setTagName("MENUNAME_CONFIG");
            liveChatConfig.setSuspend(false);
            liveChatConfig.setIconRes(R.drawable.icon_menu_chat_enable);
            liveChatConfig.setNameRes(R.string.menu_live_chat_config);
            list.add(liveChatConfig);

            HomeMenuInfo logout = new HomeMenuInfo();
            logout.setTagName("MENUNAME_LOGOUT");
            logout.setSuspend(false);
            logout.setIconRes(R.drawable.icon_menu_logout_enable);
            logout.setNameRes(R.string.menu_logout);
            list.add(logout);

            // Example: suspend matches ITEM_SUSPEND_OPEN, room view and user management are
            // flagged, refund and billing are not. The result is room, reports, user management
            // (all suspended), then my account, about, live chat, config and logout, giving 8
            // items.
            return list;
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Expects non-null data; a null DataBean throws NullPointerException on the first getter. The
     * five encodes short-circuit, so once one returns false the later keys keep their old values
     * and false is returned.
     */
    @Override
    public boolean saveState(CheckStateResponse response) {
        CheckStateResponse.DataBean dataBean = response.getData();
        return LocalStorageManager.get().encode("CONSTANT_KEY_LOGIN_PROCESS", dataBean.getLogin_process())
                && LocalStorageManager.get().encode("CONSTANT_KEY_INVOICE_BILLING", dataBean.getInvoice_billing())
                && LocalStorageManager.get().encode("CONSTANT_KEY_PAY_OVERDUE", dataBean.getPay_overdue())
                && LocalStorageManager.get().encode("CONSTANT_KEY_SUSPEND", dataBean.getSuspend())
                && LocalStorageManager.get().encode("CONSTANT_KEY_DISABLE", dataBean.getDisable());
    }

    @Override
    public boolean saveLocations(LocationResponse response) {
        // The whole response is serialized to JSON under one key, replacing any earlier list.
        return LocalStorageManager.get().encode("CONSTANT_KEY_LOCATIONS_INFO", GsonUtils.toJson(response));
    }

    @Override
    public boolean clearSelectedLocationInfo() {
        // Which keys are cleared is decided entirely by LocalStorageManager.
        return LocalStorageManager.get().clearSelectedLocation();
    }

    @Override
    public boolean saveSelectedLocationInfo(String id, String name) {
        // The ID is written first. If that returns false, the name is not written and false is
        // returned.
        return LocalStorageManager.get().encode("CONSTANT_KEY_SELECTED_LOCATION_ID", id)
                && LocalStorageManager.get().encode("CONSTANT_KEY_SELECTED_LOCATION_NAME", name);
    }

    @Override
    public String getSavedSelectedLocationName() {
        return LocalStorageManager.get().decodeString("CONSTANT_KEY_SELECTED_LOCATION_NAME");
    }

    @Override
    public String getSavedSelectedLocationId() {
        return LocalStorageManager.get().decodeString("CONSTANT_KEY_SELECTED_LOCATION_ID");
    }

    /**
     * HomeRepository routes network calls to its remote source only, so these are not used through
     * it.
     */
    @Override
    public Observable<CheckStateResponse> checkState(String accessToken, String filter, Map<String, String> header) {
        return null;
    }

    @Override
    public Observable<LocationResponse> getLocations(String accessToken, String filter, Map<String, String> header) {
        return null;
    }

    @Override
    public Observable<LogoutResponse> logout(String accessToken, String url, String token) {
        return null;
    }

}
