/*
 * Shows map search tips (AMap Tip) as rows of name and address, leaving click handling to whatever
 * listener the host attaches.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovio.capable.mycapable.R;

import java.util.List;


public class RcvAddressAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {
    private Context mContext;

    public RcvAddressAdapter(Context mContext, int layout, List<Tip> list) {
        super(layout, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        // The chained setters return the same holder, and addOnClickListener forwards ll_item taps
        // to the adapter's item-child click listener.
        helper .setText(R.id.tv_city,item.getName())
                .setText(R.id.tv_address, item.getAddress())
                .addOnClickListener(R.id.ll_item);

    }


}
