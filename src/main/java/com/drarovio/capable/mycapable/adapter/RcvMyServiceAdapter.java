/*
 * Lists the user's own service postings for management. Each row shows title, review status, visit
 * count, work and count type names, a publish button label and creation date. The delete, edit,
 * open and publish-toggle buttons are registered as child-click targets.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.event.ServiceListEvent;

import java.util.List;

public class RcvMyServiceAdapter extends BaseQuickAdapter<ServiceListEvent.ServiceListItemEvent, BaseViewHolder> {
    private Context mContext;

    public RcvMyServiceAdapter(Context mContext, int layout, List<ServiceListEvent.ServiceListItemEvent> list) {
        super(layout, list);
        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceListEvent.ServiceListItemEvent item) {
        String status = item.getStatus();
        String shelf = item.getShelf();
        // TAG comes from BaseQuickAdapter, and this logs the raw status and shelf values on each
        // bind.
        Log.e(TAG, "convert:status= " + status+",shelf= "+shelf);
        // Status "1" reads under review, "2" review rejected and anything else approved. Shelf "0"
        // offers publish, and any other value cancel publish. The date is the first ten characters
        // of createTime.
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_status, status.equals("1") ? "审核中" : status.equals("2") ? "审核拒绝" : "审核通过")
                .setText(R.id.tv_city, "用户访问量" + " " + item.getVisitCount())
                .setText(R.id.tv_status_i, item.getWorkTypeName())
                .setText(R.id.tv_status_ii, item.getCountTypeName())
                .setText(R.id.tv_btn_three, shelf.equals("0") ? "发布" : "取消发布")
                .setText(R.id.tv_time, item.getCreateTime().substring(0, 10));
        helper.addOnClickListener(R.id.ll_delect)
                .addOnClickListener(R.id.ll_edit)
                .addOnClickListener(R.id.ll_item)
                .addOnClickListener(R.id.ll_btn_three);


    }


}
