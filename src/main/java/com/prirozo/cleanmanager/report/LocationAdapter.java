/*
 * Shows a list of locations that the user can toggle on and off, and reports the overall selection
 * state to a listener. The constructor copies each incoming location into a LocationData with
 * selection cleared, and that list holds all selection state. Binding paints rows from it, clicks
 * flip it and repaint the row directly, and selectAll, selectNone and getSelectedLocation read or
 * write it in bulk. After each click the listener hears whether all, none or some rows are
 * selected.
 */
package com.prirozo.cleanmanager.report;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.home.bean.LocationResponse;
import com.prirozo.cleanmanager.interfaces.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {
    /**
     * Resolved colour values from Resources, passed directly to setTextColor and
     * setBackgroundColor.
     */
    private int mSelectedTextColorId;
    private int mUnSelectedTextColorId;
    private int mSelectedBgColorId;
    private int mUnSelectedBgColorId;

    private int mSelectedIconId = R.drawable.icon_state_selected;
    private int mUnSelectedIconId = R.drawable.icon_state_unselected;

    private List<LocationData> mLocationDataList;

    /**
     * Gets exactly one callback per click, chosen after the toggle: onSelectedAll when every row
     * is selected, onSelectedNone when none is, otherwise onOtherState.
     */
    public interface OnSelectedLocationListener {
        void onSelectedAll();

        void onSelectedNone();

        void onOtherState();
    }

    public void setOnSelectedLocationListener(OnSelectedLocationListener listener) {
        this.mOnSelectedLocationListener = listener;
    }

    private LocationAdapter.OnSelectedLocationListener mOnSelectedLocationListener;

    /**
     * Null or empty input yields an empty list, so the adapter shows no rows; each location starts
     * unselected.
     */
    public LocationAdapter(Resources res, List<LocationResponse.DataBean> dataList) {
        mSelectedTextColorId = res.getColor(R.color.color_FFFFFF);
        mUnSelectedTextColorId = res.getColor(R.color.color_000000);
        mSelectedBgColorId = res.getColor(R.color.color_009CD5);
        mUnSelectedBgColorId = res.getColor(R.color.color_FFFFFF);

        mLocationDataList = new ArrayList<>();
        if (dataList != null && !dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                LocationResponse.DataBean dataBean = dataList.get(i);

                LocationData locationData = new LocationData();
                locationData.setSelected(false);
                locationData.setLocationId(dataBean.getLocation_id());
                locationData.setLocationName(dataBean.getLocation_name());

                mLocationDataList.add(locationData);
            }
        }
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_select_location, parent, false);
        LocationAdapter.LocationViewHolder viewHolder = new LocationAdapter.LocationViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        LocationData locationData = mLocationDataList.get(position);

        boolean isSelected = locationData.isSelected();
        String locationName = locationData.getLocationName();

        // Every visual property is set on both branches because recycled holders keep whatever the
        // previous row left on them.
        holder.ivIcon.setImageResource(isSelected ? mSelectedIconId : mUnSelectedIconId);
        holder.tvName.setTextColor(isSelected ? mSelectedTextColorId : mUnSelectedTextColorId);
        holder.vgParent.setBackgroundColor(isSelected ? mSelectedBgColorId : mUnSelectedBgColorId);
        holder.tvName.setText(locationName);

        // The listener captures this row's LocationData, so a toggle changes the model object and
        // repaints this holder without a notifyItemChanged call.
        holder.vgParent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Reads the model at click time rather than the bound isSelected value, since
                // earlier clicks may have flipped it after binding.
                boolean curSelected = locationData.isSelected();
                if (curSelected) {
                    // unselected
                    locationData.setSelected(false);

                    holder.ivIcon.setImageResource(mUnSelectedIconId);
                    holder.tvName.setTextColor(mUnSelectedTextColorId);
                    holder.vgParent.setBackgroundColor(mUnSelectedBgColorId);
                } else {
                    // selected
                    locationData.setSelected(true);

                    holder.ivIcon.setImageResource(mSelectedIconId);
                    holder.tvName.setTextColor(mSelectedTextColorId);
                    holder.vgParent.setBackgroundColor(mSelectedBgColorId);
                }

                if (mOnSelectedLocationListener != null) {
                    // With three rows, selecting the third after the other two are on gives
                    // onSelectedAll; unselecting one from that state gives onOtherState.
                    if (isAllSelected()) {
                        mOnSelectedLocationListener.onSelectedAll();
                    } else if (isNoneSelected()) {
                        mOnSelectedLocationListener.onSelectedNone();
                    } else {
                        mOnSelectedLocationListener.onOtherState();
                    }
                }
            }
        });
    }

    /**
     * Counts selected rows and compares the count with the size; an empty list counts as all
     * selected, since 0 equals 0.
     */
    private boolean isAllSelected() {
        int selectedCount = 0;
        for (int i = 0; i < mLocationDataList.size(); i++) {
            if (mLocationDataList.get(i).isSelected()) {
                selectedCount++;
            }
        }
        return selectedCount == mLocationDataList.size();
    }

    /**
     * Uses the same count as isAllSelected but is true only when nothing is selected.
     */
    private boolean isNoneSelected() {
        int selectedCount = 0;
        for (int i = 0; i < mLocationDataList.size(); i++) {
            if (mLocationDataList.get(i).isSelected()) {
                selectedCount++;
            }
        }
        return selectedCount == 0;
    }

    @Override
    public int getItemCount() {
        return mLocationDataList.size();
    }

    /**
     * notifyDataSetChanged rebinds all visible rows so their colours follow the new state; the
     * listener is not called here.
     */
    public void selectAll() {
        for (int i = 0; i < mLocationDataList.size(); i++) {
            mLocationDataList.get(i).setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void selectNone() {
        for (int i = 0; i < mLocationDataList.size(); i++) {
            mLocationDataList.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns new DataBean objects holding only the id and name of the selected rows, in list
     * order; the list is empty when nothing is selected.
     */
    public List<LocationResponse.DataBean> getSelectedLocation() {
        List<LocationResponse.DataBean> dataBeanList = new ArrayList<>();
        for (int i = 0; i < mLocationDataList.size(); i++) {
            LocationData locationData = mLocationDataList.get(i);
            if (locationData.isSelected()) {
                LocationResponse.DataBean dataBean = new LocationResponse.DataBean();
                dataBean.setLocation_id(locationData.getLocationId());
                dataBean.setLocation_name(locationData.getLocationName());
                dataBeanList.add(dataBean);
            }
        }
        return dataBeanList;
    }

    /**
     * Caches the three child views, looked up once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    public static class LocationViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup vgParent;
        public ImageView ivIcon;
        public TextView tvName;

        public LocationViewHolder(View itemView) {
            super(itemView);
            vgParent = itemView.findViewById(R.id.location_item_parent);
            ivIcon = itemView.findViewById(R.id.location_item_iv_icon);
            tvName = itemView.findViewById(R.id.location_item_tv_name);
        }
    }
}
