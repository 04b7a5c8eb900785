/*
 * Shows projects to pick from, with title, location, stage and type names, creation date and an
 * image loaded from imgAttach. Only the whole row is a child-click target.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.event.ProjectSelectListEvent;

import java.util.List;

public class RcvProjectSelectAdapter extends BaseQuickAdapter<ProjectSelectListEvent.ProjectSelectListItemEvent, BaseViewHolder> {
    private Context mContext;

    public RcvProjectSelectAdapter(Context mContext, int layout, List<ProjectSelectListEvent.ProjectSelectListItemEvent> list) {
        super(layout, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectSelectListEvent.ProjectSelectListItemEvent item) {

        // The date is the first ten characters of createTime.
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_city, item.getPosition())
                .setText(R.id.tv_status_i, item.getItemStageName())
                .setText(R.id.tv_status_ii, item.getItemTypeName())
                .setText(R.id.tv_time, item.getCreateTime().substring(0, 10));
        helper.addOnClickListener(R.id.ll_item);

        // imgAttach is loaded directly as a single URL, and a failed load shows the default head
        // image.
        Glide.with(mContext).load(item.getImgAttach()).error(R.mipmap.ic_defult_head).into((ImageView) helper.getView(R.id.img_view));




    }


}
