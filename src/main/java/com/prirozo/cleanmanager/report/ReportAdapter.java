/*
 * Lists report menu entries as name-only rows and forwards a click on a row to the supplied
 * listener with the entry's tag name and position.
 */
package com.prirozo.cleanmanager.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.interfaces.DebouncingOnClickListener;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {
    private List<ReportMenuInfo> mReportMenuList;
    private ReportAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * The list reference is kept as given, so changes to it show on screen only after the adapter
     * is notified.
     */
    public ReportAdapter(List<ReportMenuInfo> reportMenuList, ReportAdapter.OnItemClickListener itemClickListener) {
        this.mReportMenuList = reportMenuList;
        this.mOnItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * menuTagName is the entry's tag, which callers switch on to decide what to open.
         */
        void onItemClick(String menuTagName, int position);
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_home_menu, parent, false);
        ReportViewHolder viewHolder = new ReportViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        // The position is captured at bind time and passed on clicks, so it reflects where the row
        // was when it was last bound.
        final int currentPosition = position;
        final ReportMenuInfo reportMenuInfo = mReportMenuList.get(position);

        // The shared menu item layout has an icon, which is hidden here because report rows show
        // text only.
        holder.ivIcon.setVisibility(View.GONE);
        holder.tvName.setText(reportMenuInfo.getName());
        holder.vgParent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A null listener makes clicks do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(reportMenuInfo.getTagName(), currentPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mReportMenuList.size();
    }

    /**
     * Looks up the parent, icon and name views of the inflated layout once per holder.
     */
    public static class ReportViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup vgParent;
        public ImageView ivIcon;
        public TextView tvName;

        public ReportViewHolder(View itemView) {
            super(itemView);
            vgParent = itemView.findViewById(R.id.menu_item_parent);
            ivIcon = itemView.findViewById(R.id.menu_item_iv_icon);
            tvName = itemView.findViewById(R.id.menu_item_tv_name);
        }
    }
}
