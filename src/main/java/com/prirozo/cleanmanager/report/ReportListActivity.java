/*
 * Shows the reports menu, listing only the reports enabled by flags in local storage and opening
 * the matching screen when one is tapped. onCreate sets the layout, then the toolbar, then the
 * menu; the menu builds ReportMenuInfo entries, hands them to a ReportAdapter and dispatches
 * clicks by tag name.
 */
package com.prirozo.cleanmanager.report;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.base.BaseActivity;
import com.prirozo.cleanmanager.home.bean.LocationResponse;
import com.prirozo.cleanmanager.managers.DialogManager;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.utils.NetworkUtils;
import com.prirozo.cleanmanager.web.CommonWebActivity;
import com.prirozo.cleanmanager.web.router.RouterFactory;
import com.prirozo.cleanmanager.widget.TTIToolbar;

import java.util.ArrayList;
import java.util.List;

public class ReportListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initToolbar and initMenu, since both look up views
        // inside it.
        setContentView(R.layout.activity_menu_list);

        initToolbar();
        initMenu();
    }

    private void initToolbar() {
        TTIToolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setActionMode(TTIToolbar.DISPLAY_TITLE_WITH_ACTION_BUTTON);
        toolbar.setActionButtonImage(R.drawable.icon_actionbar_return);
        toolbar.setTitleColor(getResources().getColor(R.color.color_FFFFFF));
        toolbar.setTitle(getString(R.string.title_reports));
        // The toolbar's action button closes this screen.
        toolbar.setActionButtonClickListener(view -> finish());
    }

    private void initMenu() {
        // init list
        List<ReportMenuInfo> menuInfoList = new ArrayList<>();

        // A report is listed only when its stored flag is exactly "1"; a missing value or any
        // other value hides it.
        final String flagOn = "1";
        String flagFinancialReport = LocalStorageManager.get().decodeString("CONSTANT_KEY_FINANCIAL_REPORT");
        if (flagOn.equals(flagFinancialReport)) {
            ReportMenuInfo menuInfo = new ReportMenuInfo();
            menuInfo.setTagName("MENUNAME_FINANCIAL");
            menuInfo.setName(getString(R.string.menu_report_financial_report));
            menuInfoList.add(menuInfo);
        }
        // Entries are added in a fixed order, financial before refunds, which is their order on
        // screen; with both flags off the list is empty.
        String flagRefundReport = LocalStorageManager.get().decodeString("CONSTANT_KEY_REFUND_REPORT");
        if (flagOn.equals(flagRefundReport)) {
            ReportMenuInfo menuInfo = new ReportMenuInfo();
            menuInfo.setTagName("MENUNAME_REPORTS");
            menuInfo.setName(getString(R.string.menu_report_refunds));
            menuInfoList.add(menuInfo);
        }

        // init RecyclerView
        RecyclerView menuListRecyclerView = findViewById(R.id.menu_list_recyclerView);
        menuListRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // set adapter and item click listener
        ReportAdapter reportAdapter = new ReportAdapter(menuInfoList, (menuTagName, position) -> {
            // Tags here must match the ones set above; an unknown tag falls through the switch and
            // does nothing.
            switch (menuTagName) {
                case "MENUNAME_FINANCIAL":
                    // load locations info
                    List<LocationResponse.DataBean> locationDataList = null;
                    // Any exception while reading or parsing the stored locations, including a
                    // null parsed response, is caught and leaves the list null.
                    try {
                        String businessRolesAndLocations = LocalStorageManager.get().decodeString("CONSTANT_KEY_LOCATIONS_INFO");
                        LocationResponse locationResponse = GsonUtils.fromJson(businessRolesAndLocations, LocationResponse.class);
                        locationDataList = locationResponse.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Selecting locations needs at least one location, so an absent or empty list
                    // shows a dialog instead of opening SelectLocationActivity.
                    if (locationDataList == null || locationDataList.isEmpty()) {
                        DialogManager.get().showDialog(ReportListActivity.this, getString(R.string.dialog_location_not_created), null);
                    } else {
                        Intent intent = new Intent(ReportListActivity.this, SelectLocationActivity.class);
                        startActivity(intent);
                    }

                    break;

                case "MENUNAME_REPORTS":
                    // The refunds report opens in CommonWebActivity only when
                    // NetworkUtils.checkNetwork returns true; otherwise the tap does nothing more
                    // here.
                    if (NetworkUtils.checkNetwork(this)) {
                        Intent intent = CommonWebActivity.getCallingIntent(this, RouterFactory.REPORT_REFUND);
                        startActivity(intent);
                    }
                    break;
            }
        });

        // bind
        menuListRecyclerView.setAdapter(reportAdapter);
    }
}
