/*
 * Shows project postings on the main list with title, location, stage and type names and creation
 * date. The type string given to the constructor decides whether the stage and type labels appear.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.event.ProjectListEvent;

import java.util.List;

public class RcvMainProjectAdapter extends BaseQuickAdapter<ProjectListEvent.ProjectListItemEvent, BaseViewHolder> {
    private Context mContext;

    public RcvMainProjectAdapter(Context mContext, int layout, List<ProjectListEvent.ProjectListItemEvent> list, String type) {
        super(layout, list);
        this.mContext = mContext;
        // type is fixed for the adapter's lifetime, so every row in one list gets the same label
        // visibility.
        this.type = type;
    }

    private String type;

    @Override
    protected void convert(BaseViewHolder helper, ProjectListEvent.ProjectListItemEvent item) {

        // The date shown is the first ten characters of createTime.
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_city, item.getPosition())
                .setText(R.id.tv_status_i, item.getItemStageName())
                .setText(R.id.tv_status_ii, item.getItemTypeName())
                .setText(R.id.tv_time, item.getCreateTime().substring(0, 10));
        helper.addOnClickListener(R.id.ll_item);

        // type "1" hides the stage and type labels
        if("1".equals(type)){
            helper.setVisible(R.id.tv_status_i, false)
                    .setVisible(R.id.tv_status_ii, false);
        }else {
            // Both branches set visibility explicitly, so the labels do not keep whatever state a
            // recycled row showed before.
            helper.setVisible(R.id.tv_status_i, true)
                    .setVisible(R.id.tv_status_ii, true);
        }

    }


}
