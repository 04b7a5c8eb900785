/*
 * Lists the user's own device postings for management. Each row shows title, review state, visit
 * count, price with fee type, creation date and a thumbnail. It registers the delete, edit, open
 * and publish-toggle buttons as child-click targets, so one listener set by the host receives all
 * four and can tell them apart by view id.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.event.DeviceListEvent;
import com.drarovio.capable.mycapable.view.RoundImageView;

import java.util.List;

public class RcvDeviceManageAdapter extends BaseQuickAdapter<DeviceListEvent.DeviceListItemEvent, BaseViewHolder> {
    private Context mContext;

    public RcvDeviceManageAdapter(Context mContext, int layout, List<DeviceListEvent.DeviceListItemEvent> list) {
        super(layout, list);
        this.mContext = mContext;

    }

    private int type = 1;

    @Override
    protected void convert(BaseViewHolder helper, DeviceListEvent.DeviceListItemEvent item) {
        String status = item.getStatus();
        String shelf = item.getShelf();

        // Status "1" reads under review, "2" review rejected and anything else approved. Shelf "0"
        // labels the button publish, and any other value cancel publish. The date is the first ten
        // characters of createTime.
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_status, status.equals("1") ? "审核中" : status.equals("2") ? "审核拒绝" : "审核通过")
                .setText(R.id.tv_city, "用户访问量" + " " + item.getVisitCount())
                .setText(R.id.tv_price, "¥ " + item.getCost() + " " + item.getFeeWayName())
                .setText(R.id.tv_btn_three, shelf.equals("0") ? "发布" : "取消发布")
                .setText(R.id.tv_time, item.getCreateTime().substring(0, 10));


        // imgAttach is a bracketed comma list: for example "[u1,u2]" becomes "u1,u2", splits into
        // u1 and u2, and u1 is loaded as the thumbnail.
        Glide.with(mContext).load(item.getImgAttach().replace("[", "").replace("]", "").split(",")[0]).error(R.mipmap.ic_defult_head).into((RoundImageView) helper.getView(R.id.img_view));
        helper.addOnClickListener(R.id.ll_delect)
                .addOnClickListener(R.id.ll_edit)
                .addOnClickListener(R.id.ll_item)
                .addOnClickListener(R.id.ll_btn_three);


    }


}
