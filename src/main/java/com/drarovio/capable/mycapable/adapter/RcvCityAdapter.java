/*
 * Renders the city-level entries of a province list as selectable rows. Each row shows one place
 * name and a check mark that follows the item's select flag, and row taps are reported to the
 * host's child-click listener.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.event.ProvinceListEvent;

import java.util.List;


public class RcvCityAdapter extends BaseQuickAdapter<ProvinceListEvent.ProvinceListItem, BaseViewHolder> {
    private Context mContext;

    public RcvCityAdapter(Context mContext, int layout, List<ProvinceListEvent.ProvinceListItem> list) {
        super(layout, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvinceListEvent.ProvinceListItem item) {

        // when the city name equals the province name, show the district instead
        helper . setText(R.id.tv_txt,item.getCityName().equals(item.getProvinceName())?item.getDistrictName():item.getCityName());

        // The mark is set on every bind, both ways, so a recycled row never shows the previous
        // item's check mark.
        helper.setVisible(R.id.iv_select,item.isSelect());
        helper.addOnClickListener(R.id.ll_item);


    }


}
