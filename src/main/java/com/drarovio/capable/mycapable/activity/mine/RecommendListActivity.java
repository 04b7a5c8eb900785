/*
 * Lists the people the user referred, optionally narrowed to a date range picked in a
 * CustomDatePicker, with pull-to-refresh and load-more. Every request goes through ShareListAPI
 * with a begin time, an end time and a type, "0" for a fresh page and "1" for the next one, and
 * the type returned on ShareListEvent decides whether results replace or extend the list. The
 * requestBeginTime and requestEndTime fields are shared by the picker callback and both swipe
 * listeners, so a swipe reuses the last chosen range. initView must run before initDate, because
 * the first response is written into the adapter created there.
 */
package com.drarovio.capable.mycapable.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.adapter.RcvShareListAdapter;
import com.drarovio.capable.mycapable.api.ShareListAPI;
import com.drarovio.capable.mycapable.event.ShareListErrorEvent;
import com.drarovio.capable.mycapable.event.ShareListEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.CustomDatePicker;
import com.drarovio.capable.mycapable.view.LoadDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class RecommendListActivity extends MyBaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    private Unbinder bind;
    private RcvShareListAdapter adapter;
    /**
     * Current contents shown by the adapter; the success handler reassigns it and passes the new
     * array through adapter.refresh each time.
     */
    private JSONArray list;
    private CustomDatePicker customDatePicker1;
    /**
     * Set by onViewClicked just before the picker opens, and read in the picker callback to decide
     * which end of the range the chosen time updates.
     */
    private boolean isStartTime = true;
    /**
     * startTime and endTime keep the full picker text (yyyy-MM-dd HH:mm) used as each picker's
     * initial selection; the request pair holds the whole-day bounds sent to ShareListAPI and
     * stays empty until chosen.
     */
    String startTime, endTime, requestBeginTime, requestEndTime;
    private String TAG = "RecommendListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_list);
        bind = ButterKnife.bind(this);
        tvTitle.setText("我推荐的人");

        initView();
        initDate();
    }

    private void initView() {
        list = new JSONArray();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvList.setLayoutManager(manager);
        adapter = new RcvShareListAdapter(mContext, list);
        rcvList.setAdapter(adapter);
        // Refresh asks for a fresh page ("0") with the current range, which is still empty strings
        // if no date has been chosen.
        smartRefresh.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            new ShareListAPI(requestBeginTime, requestEndTime, "0");
        });
        // Load-more asks with type "1"; the success handler appends whatever comes back.
        smartRefresh.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            new ShareListAPI(requestBeginTime, requestEndTime, "1");
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    /**
     * 时间选择
     */
    private void initDate() {
        // The pattern matches the format the picker requires, as noted on its constructor call
        // below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        String now = sdf.format(new Date());
        startTime = now;
        endTime = now;
        // Empty request bounds are what the first request and any swipe made before a date is
        // picked send.
        requestEndTime = "";
        requestBeginTime = "";
        tvStartTime.setText("选择开始时间");
        tvEndTime.setText("选择结束时间");
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {

                //回调接口，获得选中的时间
                AppUtil.loge(TAG, time);
                // The first ten characters are the date part: a pick of yyyy-MM-dd HH:mm yields
                // yyyy-MM-dd, sent as yyyy-MM-dd 00:00:00 for a start or yyyy-MM-dd 23:59:59 for
                // an end, so the range covers whole days.
                String date = time.substring(0, 10);
                if (isStartTime) {
                    startTime = time;
                    requestBeginTime = time.substring(0, 10) + " 00:00:00";
                    tvStartTime.setText(date);
                } else {
                    endTime = time;
                    requestEndTime = time.substring(0, 10) + " 23:59:59";
                    tvEndTime.setText(date);
                }
                // A request is sent only once an end time exists; if only the end was picked,
                // requestBeginTime is still empty and is sent that way.
                if (TextUtils.isEmpty(requestEndTime)) {
                    AppUtil.showToast(mContext, "请选择结束时间");
                } else {
                    LoadDialog.show(mContext);
                    new ShareListAPI(requestBeginTime, requestEndTime, "0");
                }
            }
        }, "2018-01-01 00:00", now, -1); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
        customDatePicker1.setVisibleType("day");
        // Loads the first page with empty bounds right away; either event handler dismisses this
        // dialog.
        LoadDialog.show(mContext);
        new ShareListAPI("", "", "0");
    }


    @OnClick({R.id.tv_start_time, R.id.tv_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                // The flag must be set before show because the callback reads it when a time is
                // chosen; each picker opens on its last chosen full time, or on the current time
                // at first.
                isStartTime = true;
                customDatePicker1.show(startTime);
                break;
            case R.id.tv_end_time:
                isStartTime = false;
                customDatePicker1.show(endTime);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareListEvent shareListEvent) {
        LoadDialog.dismiss(mContext);
        String code = shareListEvent.getCode();
        String type = shareListEvent.getType();
        // When checkCode returns true nothing is updated, and the refresh or load-more state is
        // left as it is.
        if (!AppUtil.checkCode(mContext, code)) {
            JSONArray data = shareListEvent.getRecords();
            // Type "0" replaces the list, with an empty one when the page is null. Any other type
            // appends via joinJSONArray, which is skipped when the page is null.
            if (type.equals("0")) {
                list = null;
                list = data != null ? data : new JSONArray();
                adapter.refresh(list);
                // A replace ends the pull-to-refresh state (false), while an append ends the
                // load-more state (true), even when the page was null.
                AppUtil.finishRefresh(false, smartRefresh);
            } else {
                if (data != null) {
                    list = AppUtil.joinJSONArray(list, data);
                    adapter.refresh(list);
                }
                AppUtil.finishRefresh(true, smartRefresh);
            }
            // The empty view follows the resulting list, so it shows when a replace returns
            // nothing but not when a load-more adds nothing to existing rows.
            if (list.length() <= 0) {
                llNoData.setVisibility(View.VISIBLE);
            } else {
                llNoData.setVisibility(View.GONE);
            }
            AppUtil.logd(TAG, "list===" + list.length());
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareListErrorEvent shareListErrorEvent) {
        LoadDialog.dismiss(mContext);
        Long code = shareListErrorEvent.getCode();
        // The event does not say whether a refresh or a load-more failed, so both are ended.
        AppUtil.finishRefresh(false, smartRefresh);
        AppUtil.finishRefresh(true, smartRefresh);
        // The message is shown whatever the code is.
        AppUtil.showToast(mContext, shareListErrorEvent.getMsg());
        if (AppUtil.checkCode(mContext, "" + code)) {
        }
    }
}
