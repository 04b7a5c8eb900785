/*
 * Shows a device list filtered by city, type, brand and spec, with pull-to-refresh and load-more.
 * Every query is a DevicesSelectListAPI call with the current cCode, deviceType, deviceSpec and
 * deviceMake, plus a flag: "0" replaces the list and "1" appends to it, as the
 * DeviceSelectListEvent handler reads it. The city comes from SelectAddressActivity through
 * onActivityResult. The other three filters share one picker: a click records which filter is open
 * in type and requests a dictionary, the DictListEvent handler fills and shows the picker, and the
 * selection handler switches on type. Brand requires a device type first, because the brand
 * dictionary's name is built from the type key.
 */
package com.drarovio.capable.mycapable.activity.main.device;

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
import com.drarovio.capable.mycapable.adapter.RcvDeviceSelectAdapter;
import com.drarovio.capable.mycapable.api.DevicesSelectListAPI;
import com.drarovio.capable.mycapable.api.DictListAPI;
import com.drarovio.capable.mycapable.event.DeviceSelectListEvent;
import com.drarovio.capable.mycapable.event.DictListErrorEvent;
import com.drarovio.capable.mycapable.event.DictListEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevicesListActivity extends MyBaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_right_txt)
    TextView tvRightTxt;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.ll_select_one)
    LinearLayout llSelectOne;
    @BindView(R.id.ll_select_two)
    LinearLayout llSelectTwo;
    @BindView(R.id.ll_select_three)
    LinearLayout llSelectThree;
    @BindView(R.id.tv_select_one)
    TextView tvSelectOne;
    @BindView(R.id.tv_select_two)
    TextView tvSelectTwo;
    @BindView(R.id.tv_select_three)
    TextView tvSelectThree;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_select_four)
    TextView tvSelectFour;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.activity_list)
    LinearLayout activityList;
    /**
     * One picker for the type, brand and spec filters; its options are replaced on each
     * DictListEvent.
     */
    private OptionsPickerView pvOptions;
    private Unbinder bind;

    private RcvDeviceSelectAdapter adapter;
    /**
     * Display values for the picker, index-aligned with list so that the picked index selects both
     * the text and the key.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Dictionary items from the latest DictListEvent; the selection handler reads getDictKey from
     * them by picker index.
     */
    private List<DictListEvent.DictListItemEvent> list;
    /**
     * Backing list for the adapter. A refresh swaps it for the event's list object rather than
     * copying into it.
     */
    private List<DeviceSelectListEvent.DeviceListItemEvent> listEvents;

    /**
     * Which selector opened last: 1 city, 2 type, 3 brand, 4 spec. The picker callback switches on
     * 2 to 4.
     */
    private int type = 0;
    /**
     * Request code that onActivityResult matches for the city picker.
     */
    private final int REQUEST_CITY = 2011;
    private String pName = "";
    private String pCode = "";
    /**
     * cCode is the city value sent with every list query; it starts empty.
     */
    private String cName = "";
    private String cCode = "";

    /**
     * Key of the chosen device type; getDeviceBrand uses it to pick the brand dictionary.
     */
    private String typeDictKey = "";
    private String brandDictKey = "";
    private String specDictKey = "";


    /**
     * Filter values sent with every query; all start empty, which is also what the initial load
     * sends.
     */
    private String deviceType = "";//设备类型
    private String deviceMake = "";//设备品牌
    private String deviceSpec = "";//设备规格

    private String TAG = "DevicesListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices);
        bind = ButterKnife.bind(this);
        tvTitle.setText("设备列表");
        initView();
    }

    private void initView() {
        list = new ArrayList<>();
        listEvents = new ArrayList<>();
        llNoData.setVisibility(View.GONE);
        ivTitleImg.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvList.setLayoutManager(linearLayoutManager);
        adapter = new RcvDeviceSelectAdapter(mContext, R.layout.rcv_device_item_layout, listEvents);
        rcvList.setAdapter(adapter);
        // A tap on ll_item opens DeviceInfoActivity and passes the item's id under the "id" key
        // that DeviceInfoActivity reads.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        startActivity(new Intent(mContext, DeviceInfoActivity.class).putExtra("id", listEvents.get(position).getId()));
                        break;
                }
            }
        });
        // Initial load: empty filters and flag "0", so the result replaces the list.
        new DevicesSelectListAPI(cCode, deviceType, deviceSpec, deviceMake, "0");


        // Pull-down resends the current filters with "0" to replace the list; load-more sends "1"
        // to append the next results.
        smartRefresh.setOnRefreshListener( refreshlayout -> new DevicesSelectListAPI(cCode, deviceType, deviceSpec, deviceMake, "0"));//下拉加载数据
        smartRefresh.setOnLoadMoreListener( refreshLayout -> new DevicesSelectListAPI(cCode, deviceType, deviceSpec, deviceMake, "1"));
        //条件选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes mList and list together, because the DictListEvent handler
                // builds both in the same order.
                String tx = mList.get(options1);
                switch (type) {
                    case 2:
                        tvSelectTwo.setText(tx);
                        // A new type changes the brand dictionary, so the brand label and
                        // deviceMake are reset. For example, key "3" later makes getDeviceBrand
                        // return "device_make3".
                        deviceType = typeDictKey = list.get(options1).getDictKey();
                        tvSelectThree.setText("设备品牌");
                        deviceMake = "";
                        new DevicesSelectListAPI(cCode, deviceType, deviceSpec, deviceMake, "0");
                        break;
                    case 3:
                        // Only the brand changes; the type and spec filters stay as they are.
                        tvSelectThree.setText(tx);
                        deviceMake = list.get(options1).getDictKey();
                        new DevicesSelectListAPI(cCode, deviceType, deviceSpec, deviceMake, "0");
                        break;
                    case 4:
                        // The spec filter is independent of the type and brand, which are kept.
                        deviceSpec = list.get(options1).getDictKey();
                        tvSelectFour.setText(tx);
                        new DevicesSelectListAPI(cCode, deviceType, deviceSpec, deviceMake, "0");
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
                // The extras are read only on RESULT_OK. The new city reloads the list with the
                // other filters unchanged.
                if (resultCode == RESULT_OK) {
                    pName = intent.getStringExtra("pName");
                    pCode = intent.getStringExtra("pCode");
                    cName = intent.getStringExtra("cName");
                    cCode = intent.getStringExtra("cCode");
                    tvSelectOne.setText(cName);
                    new DevicesSelectListAPI(cCode, deviceType, deviceSpec, deviceMake, "0");
                }
                break;
        }
    }

    @OnClick({R.id.ll_select_one, R.id.ll_select_two, R.id.ll_select_three,R.id.ll_select_four})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_one://城市
                type = 1;
                // The picker is not used for the city; the result returns through onActivityResult
                // with REQUEST_CITY.
                startActivityForResult(new Intent(mContext, SelectAddressActivity.class), REQUEST_CITY);
                break;
            case R.id.ll_select_two://设备类型
                type = 2;
                new DictListAPI("device_type");
                break;
            case R.id.ll_select_three://设备品牌
                // The label still shows its placeholder text until a type is picked, so this is
                // how an unset type is detected.
                if(tvSelectTwo.getText().toString().equals("设备类型")){
                    AppUtil.showToast(mContext,"请选择设备类型");
                    return;
                }
                type = 3;
                // Requests the brand dictionary that matches the chosen type key.
                new DictListAPI(getDeviceBrand());
                break;
            case R.id.ll_select_four://设备规格
                type = 4;
                new DictListAPI("device_spec");
                break;
        }
    }

    /**
     * Maps type keys "1" to "9" to "device_make1" to "device_make9". Any other key, including the
     * initial empty one, falls through and returns "".
     */
    private String getDeviceBrand() {
        String brandDict = "";

        switch (typeDictKey) {
            case "1":
                brandDict = "device_make1";
                break;
            case "2":
                brandDict = "device_make2";
                break;
            case "3":
                brandDict = "device_make3";
                break;
            case "4":
                brandDict = "device_make4";
                break;
            case "5":
                brandDict = "device_make5";
                break;
            case "6":
                brandDict = "device_make6";
                break;
            case "7":
                brandDict = "device_make7";
                break;
            case "8":
                brandDict = "device_make8";
                break;
            case "9":
                brandDict = "device_make9";
                break;
        }

        return brandDict;
    }

    /**
     * On failure only the loading dialog is dismissed. On success the event's type field decides
     * the mode: "0" replaces the list and stops the refresh, anything else appends and stops
     * load-more. Then the no-data view is toggled and the adapter is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceSelectListEvent event) {
        String code = event.getCode();
        LoadDialog.dismiss(mContext);
        if (AppUtil.checkCode(mContext, code + "")) {
        } else {
            event.getTotal();
            // This local shadows the field type; it is the flag of the response, not the selector
            // state.
            String type = event.getType();
            List<DeviceSelectListEvent.DeviceListItemEvent> list = event.getList();
            Log.d(TAG, "onEventMainThread: "+"数据大小："+list.size());
            if (type.equals("0")) {
                // The refresh header closes after a 1000 ms delay.
                smartRefresh.finishRefresh(1000);
                // The old list is emptied and then dropped; the event's list becomes the backing
                // list that later load-more pages are appended to.
                listEvents.clear();
                listEvents = list;
            } else {
                smartRefresh.finishLoadMore(1000);
                listEvents.addAll(list);
            }
            // The empty-state view shows only when no devices remain after replacing or appending.
            if (listEvents.size() > 0) {
                llNoData.setVisibility(View.GONE);
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }

            adapter.replaceData(listEvents);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The picker opens only once this response arrives, so the type value set at click time
     * decides what the selection will change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictListEvent event) {
        String code = event.getCode();
        if (AppUtil.checkCode(mContext, code + "")) {
        } else {
            mList.clear();
            // list is emptied and then replaced by the event's list, and mList is rebuilt from it
            // in the same order to keep the indexes aligned.
            list.clear();
            list = event.getListItemEvents();
            for (int i = 0; i < list.size(); i++) {
                DictListEvent.DictListItemEvent itemEvent = list.get(i);
                String dictValue = itemEvent.getDictValue();
                mList.add(dictValue);
            }
            pvOptions.setPicker(mList);
            pvOptions.show();
        }

    }


    /**
     * Stops both the refresh and the load-more animations, and shows the server message only when
     * AppUtil.checkCode returns false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictListErrorEvent event) {
        smartRefresh.finishRefresh(1000);
        smartRefresh.finishLoadMore(1000);
        if (AppUtil.checkCode(mContext, event.getCode() + "")) {
        } else {
            AppUtil.showToast(mContext, event.getMsg());
        }
    }
}
