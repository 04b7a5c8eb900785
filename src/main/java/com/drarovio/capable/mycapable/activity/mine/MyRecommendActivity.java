/*
 * Shows six referral counters in a two-column grid, first as zeros and then replaced by the values
 * carried in a MemberShareNumEvent. onCreate shows a loading dialog and constructs
 * MemberShareNumAPI, and each of the two member-share event handlers dismisses that dialog. The
 * same request is repeated when a LoginSucessEvent arrives. The list field is the single backing
 * store handed to the adapter, and the success handler clears and refills it in the same label
 * order that initView uses. Two rows open the QR-code screen and RecommendListActivity.
 */
package com.drarovio.capable.mycapable.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.activity.main.MyQRCodeActivity;
import com.drarovio.capable.mycapable.adapter.RcvRecommendAdapter;
import com.drarovio.capable.mycapable.api.MemberShareNumAPI;
import com.drarovio.capable.mycapable.api.MemberShareNumEvent;
import com.drarovio.capable.mycapable.bean.MyRecomendBean;
import com.drarovio.capable.mycapable.event.LoginSucessEvent;
import com.drarovio.capable.mycapable.event.MemberShareNumErrorEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyRecommendActivity extends MyBaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_yj)
    LinearLayout llYj;
    @BindView(R.id.ll_qr_code)
    LinearLayout llQrCode;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.activity_my_recommend)
    LinearLayout activityMyRecommend;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;

    private RcvRecommendAdapter recommendAdapter;
    /**
     * Backing list passed to the adapter in initView; it holds six entries after initView and
     * after each successful event, always in the same fixed order.
     */
    private List<MyRecomendBean> list;
    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommend);
        // Binding must come before initView, which writes to tvTitle, ivRight, ivTitleImg and
        // rcvList; onDestroy releases this Unbinder.
        bind = ButterKnife.bind(this);
        // Created before initView because initView appends the placeholder rows to it.
        list = new ArrayList<>();
        LoadDialog.show(mContext);
        new MemberShareNumAPI();
        initView();
    }

    private void initView() {
        // Placeholders with value "0" give the grid six cells before any response; this order must
        // match the one rebuilt in the success handler, since each position pairs a label with one
        // counter.
        list.add(new MyRecomendBean("今日邀请", "0"));
        list.add(new MyRecomendBean("今日付费用户", "0"));
        list.add(new MyRecomendBean("本月邀请", "0"));
        list.add(new MyRecomendBean("本月付费用户", "0"));
        list.add(new MyRecomendBean("历史邀请", "0"));
        list.add(new MyRecomendBean("总付费用户", "0"));

        tvTitle.setText("我的推荐");
        ivRight.setVisibility(View.GONE);
        ivTitleImg.setVisibility(View.GONE);

        // Span count 2 lays the six entries out as three rows of two.
        rcvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        recommendAdapter = new RcvRecommendAdapter(R.layout.rcv_recommend_layout,list);
        rcvList.setAdapter(recommendAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make any later call here a no-op for the Unbinder.
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick({R.id.ll_qr_code, R.id.ll_recommend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_qr_code:
                startActivity(new Intent(mContext, MyQRCodeActivity.class));
                break;
            case R.id.ll_recommend:
                startActivity(new Intent(mContext, RecommendListActivity.class));
                break;
        }
    }

    /**
     * 会员邀请数量接口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberShareNumEvent memberShareNumEvent) {
        LoadDialog.dismiss(mContext);
        // The counters are applied only when checkCode returns false; the code is turned into a
        // String by concatenating it with an empty literal.
        if (!AppUtil.checkCode(mContext, "" + memberShareNumEvent.getCode())) {
            // Clearing first keeps the list at six entries instead of appending another set with
            // each response.
            list.clear();
            list.add(new MyRecomendBean("今日邀请", memberShareNumEvent.getTodayInviteCount()));
            list.add(new MyRecomendBean("今日付费用户", memberShareNumEvent.getTodayPayUserCount()));
            list.add(new MyRecomendBean("本月邀请", memberShareNumEvent.getMonthInviteCount()));
            list.add(new MyRecomendBean("本月付费用户", memberShareNumEvent.getMonthPayUserCount()));
            list.add(new MyRecomendBean("历史邀请", memberShareNumEvent.getInviteCount()));
            list.add(new MyRecomendBean("总付费用户", memberShareNumEvent.getPayUserCount()));
            recommendAdapter.replaceData(list);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberShareNumErrorEvent errorEvent) {
        LoadDialog.dismiss(mContext);
        if (!AppUtil.checkCode(mContext, "" + errorEvent.getCode())) {
            AppUtil.showToast(mContext, errorEvent.getMsg());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSucessEvent loginSucessEvent) {
        // Re-requests the counts after a login, showing the same loading dialog that the two
        // handlers above dismiss.
        LoadDialog.show(mContext);
        new MemberShareNumAPI();
    }
}
