/*
 * Shows each MyRecomendBean as one row of the given layout with its name and value. Taps on the
 * row reach the owner through the base adapter's item-child-click callback.
 */
package com.drarovio.capable.mycapable.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.bean.MyRecomendBean;

import java.util.List;

public class RcvRecommendAdapter extends BaseQuickAdapter<MyRecomendBean, BaseViewHolder> {

    public RcvRecommendAdapter(int layoutRes, List<MyRecomendBean> data) {
        super(layoutRes, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyRecomendBean item) {
        helper.setText(R.id.txt_view, item.getName()).
                setText(R.id.tv_value, item.getValue());
        // Registering ll_item as a child view means a tap on it goes to the adapter's
        // OnItemChildClickListener, not the plain item click listener.
        helper.addOnClickListener(R.id.ll_item);
    }

}
