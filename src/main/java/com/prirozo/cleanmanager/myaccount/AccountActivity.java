/*
 * Shows the My Account menu as a list with two entries, change password and invoice notification.
 * Tapping an entry opens its screen, but only when the network check passes.
 */
package com.prirozo.cleanmanager.myaccount;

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
import java.util.List;

public class AccountActivity extends BaseActivity {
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
        toolbar.setTitle(getString(R.string.title_my_account));
        // The toolbar's return button simply closes this screen.
        toolbar.setActionButtonClickListener(view -> finish());

        // Item order must match the switch cases below: index 0 is change password and index 1 is
        // invoice notification. Adding or reordering entries requires changing the switch as well.
        final List<String> items = new ArrayList<>();
        items.add(getString(R.string.menu_change_password));
        items.add(getString(R.string.menu_invoice_notification));

        RecyclerView menuRecyclerView = findViewById(R.id.menu_list_recyclerView);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        MenuListAdapter adapter = new MenuListAdapter(items, (position, itemTitle) -> {
            switch (position) {
                case 0:
                    // When checkNetwork returns false, nothing is started.
                    if (NetworkUtils.checkNetwork(this)) {
                        // Change password opens the shared web screen with the CHANGE_PWD route
                        // instead of a native screen.
                        startActivity(CommonWebActivity.getCallingIntent(this, RouterFactory.CHANGE_PWD));
                    }
                    break;
                case 1:
                    if (NetworkUtils.checkNetwork(this)) {
                        startActivity(InvoiceNotificationActivity.getCallingIntent(this));
                    }
                    break;
            }
        });
        menuRecyclerView.setAdapter(adapter);
    }
}
