/*
 * Shows a toolbar with a back button over a two-item menu. Tapping the first item opens
 * ScanInputActivity. Tapping the second opens CommonWebActivity on the MOBILE_ACCOUNT route, but
 * only when NetworkUtils.checkNetwork passes.
 */
package com.prirozo.cleanmanager.issuerefund;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.base.BaseActivity;
import com.prirozo.cleanmanager.common.MenuListAdapter;
import com.prirozo.cleanmanager.utils.NetworkUtils;
import com.prirozo.cleanmanager.web.CommonWebActivity;
import com.prirozo.cleanmanager.web.router.RouterFactory;
import com.prirozo.cleanmanager.widget.TTIToolbar;

import java.util.ArrayList;

public class IssueRefundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_list);

        initViews();
    }

    private void initViews() {
        TTIToolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setActionMode(TTIToolbar.DISPLAY_TITLE_WITH_ACTION_BUTTON);
        toolbar.setActionButtonImage(R.drawable.icon_actionbar_return);
        toolbar.setTitleColor(getResources().getColor(R.color.color_FFFFFF));
        toolbar.setTitle(getString(R.string.title_issue_refund));
        toolbar.setActionButtonClickListener(v -> finish());

        ArrayList<String> menuItems = new ArrayList<>();
        menuItems.add(getString(R.string.menu_refund_laundry_card));
        menuItems.add(getString(R.string.menu_refund_mobile_account));

        RecyclerView recyclerView = findViewById(R.id.menu_list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The click position maps to the order the items were added above, so 0 is the
        // laundry-card entry and 1 is the mobile-account entry. Reordering or inserting items
        // means updating these cases too. Any other position does nothing.
        recyclerView.setAdapter(new MenuListAdapter(menuItems, (position, item) -> {
            switch (position) {
                case 0:
                    startActivity(new Intent(this, ScanInputActivity.class));
                    break;
                case 1:
                    // When the network check fails, nothing is started from here and the user
                    // stays on the menu.
                    if (NetworkUtils.checkNetwork(this)) {
                        startActivity(CommonWebActivity.getCallingIntent(this, RouterFactory.MOBILE_ACCOUNT));
                    }
                    break;
            }
        }));
    }
}
