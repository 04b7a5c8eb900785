/*
 * Shows service postings on the main list with title, location, publish date and the poster's
 * avatar loaded by Glide, and registers the row for child clicks.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.event.ServiceListEvent;

import java.util.List;

public class RcvMainServiceAdapter extends BaseQuickAdapter<ServiceListEvent.ServiceListItemEvent, BaseViewHolder> {
    private Context mContext;

    public RcvMainServiceAdapter(Context mContext, int layout, List<ServiceListEvent.ServiceListItemEvent> list) {
        super(layout, list);
        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceListEvent.ServiceListItemEvent item) {

        // publishTime is cut to its first ten characters for display.
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_city, item.getPosition())
                .setText(R.id.tv_time, item.getPublishTime().substring(0, 10));
        helper.addOnClickListener(R.id.ll_item);

        // The user image URL is loaded as given, with no list parsing, and a failed load shows the
        // default head image.
        Glide.with(mContext).load(item.getUserImgAttach()).error(R.mipmap.ic_defult_head).into((ImageView) helper.getView(R.id.img_view));




    }


}
