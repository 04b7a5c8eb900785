package com.drarovio.capable.mycapable.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovio.capable.mycapable.R;

import java.util.List;

public class RcvDetailImgAdapterIi extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;

    public RcvDetailImgAdapterIi(Context mContext, int layout, List list) {
        super(layout, list);
        this.mContext = mContext;
    }

    /**
     * Each item is an image address handed to Glide. If loading fails, ic_err is shown. rcv_image
     * must be an ImageView.
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(mContext).load(item).error(R.mipmap.ic_err).into((ImageView) helper.getView(R.id.rcv_image));
    }




}
