/*
 * Lists services and lets the user filter them by city, work type and count type. Every query goes
 * through ServiceSelectListAPI with cCode, workType, countType, a paging flag and "2". The paging
 * flag "0" replaces the list and "1" appends to it. The "2" comes back as mType, so only matching
 * ServiceListEvent replies are handled. The city comes from SelectAddressActivity through
 * onActivityResult. The type filters load a dictionary with DictListAPI, and its reply fills and
 * shows a shared picker. The field type records which filter opened the picker, so onOptionsSelect
 * knows which filter to update. Tapping an item opens ServiceInfoActivity.
 */
package com.drarovio.capable.mycapable.activity.main.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.activity.main.SelectAddressActivity;
import com.drarovio.capable.mycapable.adapter.RcvMainServiceAdapter;
import com.drarovio.capable.mycapable.api.DictListAPI;
import com.drarovio.capable.mycapable.api.ServiceSelectListAPI;
import com.drarovio.capable.mycapable.event.DictListErrorEvent;
import com.drarovio.capable.mycapable.event.DictListEvent;
import com.drarovio.capable.mycapable.event.ServiceListEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceListActivity extends MyBaseActivity {

    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right_txt)
    TextView tvRightTxt;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_select_one)
    LinearLayout llSelectOne;
    @BindView(R.id.ll_select_two)
    LinearLayout llSelectTwo;
    @BindView(R.id.ll_select_three)
    LinearLayout llSelectThree;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.activity_list)
    LinearLayout activityList;
    @BindView(R.id.tv_select_one)
    TextView tvSelectOne;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_select_two)
    TextView tvSelectTwo;
    @BindView(R.id.tv_select_three)
    TextView tvSelectThree;
    @BindView(R.id.tv_select_four)
    TextView tvSelectFour;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    private Unbinder bind;
    private RcvMainServiceAdapter serviceAdapter;
    /**
     * Last tapped filter: 1 city, 2 work type, 3 count type, 4 device type; the dictionary reply
     * does not say which filter asked for it, so the picker callback reads this.
     */
    private int type = 0;
    private String TAG = "ServiceListActivity";
    /**
     * Filled from the city picker result; of these, only cCode is sent with list queries.
     */
    private String pName = "";
    private String pCode = "";
    private String cName = "";
    private String cCode = "";
    /**
     * Dictionary keys of the chosen work and count types; they start empty and are sent with every
     * query.
     */
    private String workType = "";
    private String countType = "";
    /**
     * Matched in onActivityResult to recognise the city picker result.
     */
    private final int REQUEST_CITY = 210;
    /**
     * The adapter's data; a refresh reply replaces the whole reference, and a load-more reply
     * appends to it.
     */
    private List<ServiceListEvent.ServiceListItemEvent> serviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        bind = ButterKnife.bind(this);
        // Created here because the DictListEvent handler clears both lists before filling them.
        list = new ArrayList<>();
        mList = new ArrayList<>();
        tvTitle.setText("工程队列表");
        ivTitleImg.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvList.setLayoutManager(linearLayoutManager);
        //获取页面数据信息
        new ServiceSelectListAPI(cCode, workType, countType, "0", "2");
        serviceAdapter = new RcvMainServiceAdapter(mContext, R.layout.rcv_main_bottom_layout, serviceList);
        rcvList.setAdapter(serviceAdapter);
        // Both gestures read the filter fields at call time, so they keep the chosen city and types.
        smartRefresh.setOnRefreshListener(refreshlayout -> {
            new ServiceSelectListAPI(cCode, workType, countType, "0", "2");
        });
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            new ServiceSelectListAPI(cCode, workType, countType, "1", "2");
        });
        // Kept in a field and attached to the adapter on every list reply. The item id is passed
        // under the extra name "id".
        listener = new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        startActivity(new Intent(mContext, ServiceInfoActivity.class)
                                .putExtra("id", serviceList.get(position).getId()));
                        break;
                }
            }
        };

        // Built once and reused for every dictionary; options1 indexes both mList and list, which
        // are filled in the same order. For example, options1 = 2 takes the label from
        // mList.get(2) and the key from list.get(2).
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = mList.get(options1);
                String dictKey = list.get(options1).getDictKey();
                switch (type) {
                    case 2:
                        tvSelectTwo.setText(tx);
                        workType = dictKey;
                        // Page flag "0" makes the reply replace the list, so a changed filter
                        // starts from the top.
                        new ServiceSelectListAPI(cCode, workType, countType, "0", "2");
                        break;
                    case 3:
                        tvSelectThree.setText(tx);
                        countType = dictKey;
                        new ServiceSelectListAPI(cCode, workType, countType, "0", "2");
                        break;
                    // The device type only updates its label; it is not sent with the query.
                    case 4:
                        tvSelectFour.setText(tx);
                        break;
                }
            }
        }).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CITY:
                // The extras are read only on RESULT_OK; cancelling the city picker keeps the
                // previous city.
                if (resultCode == RESULT_OK) {
                    pName = intent.getStringExtra("pName");
                    pCode = intent.getStringExtra("pCode");
                    cName = intent.getStringExtra("cName");
                    cCode = intent.getStringExtra("cCode");
                    tvSelectOne.setText(cName);
                    new ServiceSelectListAPI(cCode, workType, countType, "0", "2");
                }
                break;
        }
    }

    @OnClick({R.id.ll_select_one, R.id.ll_select_two, R.id.ll_select_three, R.id.ll_select_four})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_one:
                type = 1;
                // The city filter uses an activity result instead of the picker, so type 1 has no
                // case in onOptionsSelect.
                startActivityForResult(new Intent(mContext, SelectAddressActivity.class), REQUEST_CITY);
                break;
            case R.id.ll_select_two:
                type = 2;
                new DictListAPI("work_type");
                break;
            case R.id.ll_select_three:
                type = 3;
                new DictListAPI("count_type");
                break;
            case R.id.ll_select_four:
                type = 4;
                new DictListAPI("device_type");
                break;
        }
    }

    /**
     * Picker labels (dictValue) parallel to list, whose items supply the matching dictKey.
     */
    private List<String> mList;
    private OptionsPickerView pvOptions;
    private List<DictListEvent.DictListItemEvent> list;
    private BaseQuickAdapter.OnItemChildClickListener listener;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceListEvent event) {
        // Replies whose mType is not "2" are ignored, matching the last argument of every
        // ServiceSelectListAPI call here.
        if (event.getmType().equals("2")) {
            LoadDialog.dismiss(mContext);
            String type = event.getType();
            List<ServiceListEvent.ServiceListItemEvent> list = event.getListItemEvents();
            Log.d(TAG, "onEventMainThread: 数据大小：" + list.size());
            // Type "0" answers a first-page query and swaps in the reply's list; any other type is
            // a further page and is appended.
            if (type.equals("0")) {
                serviceList.clear();
                // The 1000 passed here and to finishLoadMore delays the end of the indicator
                // animation by that many milliseconds.
                smartRefresh.finishRefresh(1000);
                serviceList = list;
            } else {
                serviceList.addAll(list);
                smartRefresh.finishLoadMore(1000);
            }
            // The no-data view is shown only when the list is empty after the merge.
            if (serviceList.size() > 0) {
                llNoData.setVisibility(View.GONE);
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }
            serviceAdapter.replaceData(serviceList);
            serviceAdapter.notifyDataSetChanged();
            // The same listener instance is attached again on every reply.
            serviceAdapter.setOnItemChildClickListener(listener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictListEvent event) {
        String code = event.getCode();
        // As elsewhere, a false result from checkCode means success.
        if (!AppUtil.checkCode(mContext, "" + code)) {
            mList.clear();
            list.clear();
            // list takes the reply's items, and mList is rebuilt from their dictValue in the same
            // order, so picker positions map to keys.
            list = event.getListItemEvents();
            for (int i = 0; i < list.size(); i++) {
                DictListEvent.DictListItemEvent itemEvent = list.get(i);
                String dictValue = itemEvent.getDictValue();
                mList.add(dictValue);
            }
            // The picker always shows the dictionary from the most recent reply.
            pvOptions.setPicker(mList);
            pvOptions.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictListErrorEvent event) {
        // Both the refresh and load-more indicators are stopped on a dictionary error; the message
        // is shown only when checkCode returns false.
        smartRefresh.finishRefresh(1000);
        smartRefresh.finishLoadMore(1000);
        String code = "" + event.getCode();
        if (!AppUtil.checkCode(mContext, "" + code)) {
            AppUtil.showToast(mContext, event.getMsg());
        }
    }
}
