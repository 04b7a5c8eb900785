/*
 * Renders the province column of a province list, showing each province name and shading the row
 * darker when its select flag is set. Taps go to the host's child-click listener.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.event.ProvinceListEvent;

import java.util.List;


public class RcvProviceAdapter extends BaseQuickAdapter<ProvinceListEvent.ProvinceListItem, BaseViewHolder> {
    private Context mContext;

    public RcvProviceAdapter(Context mContext, int layout, List<ProvinceListEvent.ProvinceListItem> list) {
        super(layout, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvinceListEvent.ProvinceListItem item) {

        helper . setText(R.id.tv_txt,item.getProvinceName());
        // A color is set on every bind in both cases, so a recycled row never keeps the previous
        // item's highlight.
        helper.setBackgroundRes(R.id.ll_item, item.isSelect() ? R.color.gray_color_ad : R.color.gray_color_f9);

        helper.addOnClickListener(R.id.ll_item);


    }


}
