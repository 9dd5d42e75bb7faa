/*
 * Binds each HomeMenuInfo to one item_home_menu row, showing the item's icon and its name resource
 * resolved to a string through the adapter's context.
 */
package com.prirozo.cleanmanager.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirozo.cleanmanager.R;

public class HomeAdapter extends BaseQuickAdapter<HomeMenuInfo, BaseViewHolder> {

    public HomeAdapter() {
        super(R.layout.item_home_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMenuInfo item) {
        helper.setImageResource(R.id.menu_item_iv_icon, item.getIconRes())
                .setText(R.id.menu_item_tv_name, getContext().getString(item.getNameRes()));
    }
}
