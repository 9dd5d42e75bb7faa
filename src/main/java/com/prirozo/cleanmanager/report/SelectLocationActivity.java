/*
 * Shows a selectable list of locations read from locally stored JSON and keeps two header icons in
 * step with the selection. On submit it saves the chosen location ids and opens the report page.
 * onCreate sets the layout and wires everything in initViews. The header taps and the adapter's
 * listener both set the same two icons, while the adapter holds the selection itself. Submitting
 * joins the selected ids into one string and writes it to local storage. It then opens the
 * financial report web page only when the network check passes.
 */
package com.prirozo.cleanmanager.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.base.BaseActivity;
import com.prirozo.cleanmanager.home.bean.LocationResponse;
import com.prirozo.cleanmanager.interfaces.DebouncingOnClickListener;
import com.prirozo.cleanmanager.managers.DialogManager;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.utils.NetworkUtils;
import com.prirozo.cleanmanager.web.CommonWebActivity;
import com.prirozo.cleanmanager.web.router.RouterFactory;
import com.prirozo.cleanmanager.widget.TTIToolbar;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Lets the user pick the locations to include in a report, then opens the report page.
 */
public class SelectLocationActivity extends BaseActivity {

    /**
     * Created in initViews and shared by the header and submit click handlers, which read and
     * change its selection.
     */
    private LocationAdapter mLocationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        initViews();
    }

    private void initViews() {
        TTIToolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setActionMode(TTIToolbar.DISPLAY_TITLE_WITH_ACTION_BUTTON);
        toolbar.setActionButtonImage(R.drawable.icon_actionbar_return);
        toolbar.setTitleColor(getResources().getColor(R.color.color_FFFFFF));
        toolbar.setTitle(getString(R.string.title_location_list));
        // The toolbar's action button closes the screen.
        toolbar.setActionButtonClickListener(view -> finish());
        LinearLayout selectAll = findViewById(R.id.btn_select_all);
        LinearLayout selectNone = findViewById(R.id.btn_select_none);
        TextView submit = findViewById(R.id.btn_submit);
        ImageView iv_select_all = findViewById(R.id.iv_select_all);
        ImageView iv_select_none = findViewById(R.id.iv_select_none);
        // Stays null if anything in the try block throws, including a null parse result reaching
        // getData. The adapter then receives null.
        List<LocationResponse.DataBean> locationResponseDatas = null;
        try {
            // Parses the cached location JSON stored under this key, and the row data comes from
            // its data list.
            LocationResponse locationResponse = GsonUtils.fromJson(LocalStorageManager.get().decodeString("CONSTANT_KEY_LOCATIONS_INFO"), LocationResponse.class);
            locationResponseDatas = locationResponse.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocationAdapter = new LocationAdapter(getResources(), locationResponseDatas);
        // Keeps the two header icons in step with selection changes made row by row. Only a full
        // selection lights "select all" and an empty one "select none", as the header taps do;
        // every other state shows both icons unselected.
        mLocationAdapter.setOnSelectedLocationListener(new LocationAdapter.OnSelectedLocationListener() {
            @Override
            public void onSelectedAll() {
                iv_select_all.setImageResource(R.drawable.icon_state_selected1);
                iv_select_none.setImageResource(R.drawable.icon_state_unselected);
            }

            @Override
            public void onSelectedNone() {
                iv_select_all.setImageResource(R.drawable.icon_state_unselected);
                iv_select_none.setImageResource(R.drawable.icon_state_selected1);
            }

            @Override
            public void onOtherState() {
                iv_select_all.setImageResource(R.drawable.icon_state_unselected);
                iv_select_none.setImageResource(R.drawable.icon_state_unselected);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.location_list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mLocationAdapter);
        // The icons are set here directly, and the adapter then changes the selection of the rows.
        selectAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                iv_select_all.setImageResource(R.drawable.icon_state_selected1);
                iv_select_none.setImageResource(R.drawable.icon_state_unselected);
                mLocationAdapter.selectAll();
            }
        });
        selectNone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                iv_select_all.setImageResource(R.drawable.icon_state_unselected);
                iv_select_none.setImageResource(R.drawable.icon_state_selected1);
                mLocationAdapter.selectNone();
            }
        });
        submit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                List<LocationResponse.DataBean> selectedLocation = mLocationAdapter.getSelectedLocation();
                // An empty selection shows a dialog and stops. This also keeps the substring below
                // from getting a negative end index.
                if (selectedLocation.isEmpty()) {
                    DialogManager.get().showDialog(SelectLocationActivity.this, getString(R.string.dialog_select_location_3), null);
                    return;
                }
                // For ids 12 and 34 the loop builds "12,34,", and the substring below trims it to
                // "12,34".
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < selectedLocation.size(); i++) {
                    stringBuffer.append(selectedLocation.get(i).getLocation_id()).append(",");
                }
                // Comma-separated location ids without the trailing comma
                String location_ids = stringBuffer.substring(0, stringBuffer.length() - 1);
                // The storage write runs inside the log argument. Removing this log line would
                // therefore also stop the ids being saved under the report key.
                Logger.e("选择的Location = " + location_ids + " " + LocalStorageManager.get().encode("CONSTANT_KEY_REPORT_LOCATION_ID", location_ids));
                // When the check fails the ids are already stored, but no page opens.
                if (NetworkUtils.checkNetwork(SelectLocationActivity.this)) {
                    startActivity(CommonWebActivity.getCallingIntent(SelectLocationActivity.this, RouterFactory.FINANCIAL_REPORT));
                }
            }
        });
    }
}
