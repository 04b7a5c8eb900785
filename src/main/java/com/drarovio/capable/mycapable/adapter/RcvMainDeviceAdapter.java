/*
 * Shows device postings on the main list with title, location, publish date, price and a thumbnail
 * taken from the first entry of the item's image list. Only the whole row is registered for child
 * clicks.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.event.DeviceListEvent;

import java.util.List;

public class RcvMainDeviceAdapter extends BaseQuickAdapter<DeviceListEvent.DeviceListItemEvent, BaseViewHolder> {
    private Context mContext;

    public RcvMainDeviceAdapter(Context mContext, int layout, List<DeviceListEvent.DeviceListItemEvent> list) {
        super(layout, list);
        this.mContext = mContext;

    }

    private String type;

    @Override
    protected void convert(BaseViewHolder helper, DeviceListEvent.DeviceListItemEvent item) {
        // publishTime is cut to its first ten characters for the date, and the price gets a yuan
        // sign in front.
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_city, item.getPosition())
                .setText(R.id.tv_time, item.getPublishTime().substring(0, 10))
                .setText(R.id.tv_price, "¥" + item.getCost());
        helper.addOnClickListener(R.id.ll_item);

        // the first entry of the bracketed, comma-separated image list is used as the icon
        String imgStr = item.getImgAttach();
        imgStr = imgStr.replace("[", "").replace("]", "");
        String[] imgs = imgStr.split(",");
        // For example "[u1,u2]" becomes "u1,u2" and then u1, while an empty imgAttach splits into
        // one empty entry, so imgs.length is at least 1.
        String iconUrl = imgs.length > 0 ? imgs[0] : "";

        Glide.with(mContext).load(iconUrl).error(R.mipmap.ic_defult_head).into((ImageView) helper.getView(R.id.img_view));


    }


}
