/*
 * Lists the user's project postings for management, with review status, visit count, stage and
 * type names, a publish-toggle label and creation date. The int type given at construction
 * controls whether the review status shows. Four buttons are registered as child-click targets.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.event.ProjectListEvent;

import java.util.List;

public class RcvProjectManageAdapter extends BaseQuickAdapter<ProjectListEvent.ProjectListItemEvent, BaseViewHolder> {
    private Context mContext;

    public RcvProjectManageAdapter(Context mContext, int layout, List<ProjectListEvent.ProjectListItemEvent> list, int type) {
        super(layout, list);
        this.mContext = mContext;
        this.type = type;
    }

    /**
     * The initializer runs before the constructor body, so the constructor's argument always
     * replaces this 1.
     */
    private int type = 1;

    @Override
    protected void convert(BaseViewHolder helper, ProjectListEvent.ProjectListItemEvent item) {
        String status = item.getStatus();
        String shelf = item.getShelf();

        // Status "1" gives under review, "2" review rejected and anything else approved. Shelf "0"
        // shows publish, and any other value cancel publish. The date is the first ten characters
        // of createTime.
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_status, status.equals("1") ? "审核中" : status.equals("2") ? "审核拒绝" : "审核通过")
                .setText(R.id.tv_city, "用户访问量" + " " + item.getVisitCount())
                .setText(R.id.tv_status_i, item.getItemStageName())
                .setText(R.id.tv_status_ii, item.getItemTypeName())
                .setText(R.id.tv_btn_three, shelf.equals("0") ? "发布" : "取消发布")
                .setText(R.id.tv_time, item.getCreateTime().substring(0, 10));

        // the status label is hidden only for type 1
        if (type == 1) {
            helper.setVisible(R.id.tv_status, false);
        } else if (type == 2) {
            helper.setVisible(R.id.tv_status, true);
        } else {
            helper.setVisible(R.id.tv_status, true);
        }
        helper.addOnClickListener(R.id.ll_delect)
                .addOnClickListener(R.id.ll_edit)
                .addOnClickListener(R.id.ll_item)
                .addOnClickListener(R.id.ll_btn_three);


    }


}
