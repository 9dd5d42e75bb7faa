/*
 * Shows a list of menu names as RecyclerView rows, each inflated from item_home_menu with its icon
 * hidden and the name as its text. The names are copied into the adapter's own list at
 * construction, so later changes to the caller's list are not seen. A row tap passes through a
 * debouncing listener to the supplied OnItemClickListener, which receives the row position and
 * name.
 */
package com.prirozo.cleanmanager.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.interfaces.DebouncingOnClickListener;
import com.prirozo.cleanmanager.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for showing menu list.
 */
public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.MenuListViewHolder> {

   /**
    * Menu name list.
    */
   private List<String> mMenuNameList = new ArrayList<>();

   /**
    * Menu item click listener.
    */
   private OnItemClickListener mOnItemClickListener;

   /**
    * Construct method.
    */
   public MenuListAdapter(List<String> menuList, OnItemClickListener itemClickListener) {
      // Null or empty input leaves the list empty, so getItemCount returns 0 and no rows are
      // drawn.
      if (menuList != null && !menuList.isEmpty()) {
         mMenuNameList.addAll(menuList);
      }
      // The listener may be null; taps are then ignored by the check inside the click handler.
      mOnItemClickListener = itemClickListener;
   }

   @Override
   public MenuListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Passing the parent with attachToRoot false gives the row its layout params from the
      // RecyclerView and leaves attaching it to the RecyclerView itself.
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_menu, parent, false);
      return new MenuListViewHolder(itemView);
   }

   @Override
   public void onBindViewHolder(MenuListViewHolder holder, final int position) {
      final String currentMenuName = mMenuNameList.get(position);
      // The icon is hidden on every row, and GONE also frees the space it would otherwise take.
      holder.ivIcon.setVisibility(View.GONE);
      holder.tvName.setText(currentMenuName);
      // A new listener is set on each bind, replacing any left on a recycled row. The position and
      // name are captured at bind time.
      holder.vgParent.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            if (mOnItemClickListener != null) {
               mOnItemClickListener.onItemClick(position, currentMenuName);
            }
         }
      });
   }

   @Override
   public int getItemCount() {
      return mMenuNameList.size();
   }

   /**
    * ViewHolder class for menu list view holder.
    */
   public static class MenuListViewHolder extends RecyclerView.ViewHolder {

      public ViewGroup vgParent;

      public ImageView ivIcon;

      public TextView tvName;

      /**
       * The three child views are found once per holder, so binding a row never repeats
       * findViewById.
       */
      public MenuListViewHolder(View itemView) {
         super(itemView);
         vgParent = itemView.findViewById(R.id.menu_item_parent);
         ivIcon = itemView.findViewById(R.id.menu_item_iv_icon);
         tvName = itemView.findViewById(R.id.menu_item_tv_name);
      }
   }
}
