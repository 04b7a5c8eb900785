/*
 * Lists projects filtered by city, item type and item stage, with pull-to-refresh and load-more.
 * Each request is a ProjectSelectListAPI built from the current cCode, itemStage and itemType plus
 * a mode, "0" to replace the list or "1" to append, and the ProjectSelectListEvent handler applies
 * results by the mode returned in event.getType(). City comes from SelectAddressActivity through
 * onActivityResult. The other filters follow a fixed order: a click stores the filter in type and
 * requests a DictListAPI dictionary, the DictListEvent handler fills and shows the picker, and the
 * picker callback uses type to pick which filter the chosen entry updates. Tapping a row opens
 * ProjectInfoActivity with that project's id.
 */
package com.drarovio.capable.mycapable.activity.main.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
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
import com.drarovio.capable.mycapable.adapter.RcvProjectSelectAdapter;
import com.drarovio.capable.mycapable.api.DictListAPI;
import com.drarovio.capable.mycapable.api.ProjectSelectListAPI;
import com.drarovio.capable.mycapable.event.DictListErrorEvent;
import com.drarovio.capable.mycapable.event.DictListEvent;
import com.drarovio.capable.mycapable.event.ProjectSelectListEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectListActivity extends MyBaseActivity {
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_txt)
    TextView tvMessage;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_select_one)
    TextView tvSelectOne;
    @BindView(R.id.tv_select_two)
    TextView tvSelectTwo;
    @BindView(R.id.tv_select_three)
    TextView tvSelectThree;
    @BindView(R.id.tv_select_four)
    TextView tvSelectFour;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.activity_list)
    LinearLayout activityList;

    /**
     * Records which filter button opened the picker (1 city, 2 type, 3 stage, 4 device type), and
     * must be set before the DictListAPI request whose result the picker shows.
     */
    private int type = 0;
    /**
     * Picker labels kept parallel to list, so mList.get(i) is the dictValue of list.get(i).
     */
    private List<String> mList = new ArrayList<>();
    private String TAG = "ProjectListActivity";
    private RcvProjectSelectAdapter adapter;
    private OptionsPickerView pvOptions;
    private List<DictListEvent.DictListItemEvent> list;
    /**
     * Rows shown by the adapter, and the row click handler reads ids from here by position, so its
     * order must match the adapter's data.
     */
    private List<ProjectSelectListEvent.ProjectSelectListItemEvent> itemList;
    private final int REQUEST_CITY = 210;

    /**
     * pName, pCode and cName are stored from the city result, but only cCode is sent with
     * requests, and every filter persists across requests, so changing one keeps the others.
     */
    private String pName = "", pCode = "", cName = "", cCode = "", itemStage = "", itemType = "";
    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);
        bind = ButterKnife.bind(this);
        tvTitle.setText("项目列表");
        llNoData.setVisibility(View.GONE);
        ivTitleImg.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        list = new ArrayList<>();
        itemList = new ArrayList<>();
        // First load, in replace mode "0", with every filter still empty.
        new ProjectSelectListAPI(cCode, itemStage, itemType, "0");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rcvList.setLayoutManager(linearLayoutManager);
        adapter = new RcvProjectSelectAdapter(mContext, R.layout.rcv_main_bottom_layout, itemList);
        rcvList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes itemList, which matches the adapter because every list
                // update passes itemList to replaceData.
                String id = itemList.get(position).getId();
                switch (view.getId()) {
                    case R.id.ll_item:
                        startActivity(new Intent(mContext, ProjectInfoActivity.class).putExtra("id", id));
                        break;
                }
            }
        });
        // Refresh requests mode "0" so the list is replaced, and load-more requests "1" so results
        // are appended.
        smartRefresh.setOnRefreshListener(refreshlayout -> {
            new ProjectSelectListAPI(cCode, itemStage, itemType, "0");
        });
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            new ProjectSelectListAPI(cCode, itemStage, itemType, "1");
        });
        pvOptions = new OptionsPickerBuilder(ProjectListActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes mList and list at the same position, so the label tx and the
                // dictionary key belong to the same entry.
                String tx = mList.get(options1);
                switch (type) {
                    case 2:
                        // In case 2, itemType is taken from the "item_type" dictionary, and case
                        // 3 uses "item_stage".
                        itemType = list.get(options1).getDictKey();
                        tvSelectTwo.setText(tx);
                        // Choosing a type or stage restarts the list in replace mode while keeping
                        // the city and the other filter.
                        new ProjectSelectListAPI(cCode, itemStage, itemType, "0");
                        break;
                    case 3:
                        itemStage = list.get(options1).getDictKey();
                        tvSelectThree.setText(tx);
                        new ProjectSelectListAPI(cCode, itemStage, itemType, "0");
                        break;
                    case 4:
                        // The device type choice only changes the label and sends no request.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CITY:
                // On cancel or any other result code the filters stay as they were.
                if (resultCode == RESULT_OK) {
                    pName = data.getStringExtra("pName");
                    pCode = data.getStringExtra("pCode");
                    cName = data.getStringExtra("cName");
                    cCode = data.getStringExtra("cCode");
                    tvSelectOne.setText(cName);
                    new ProjectSelectListAPI(cCode, itemStage, itemType, "0");
                }
                break;
        }
    }

    @OnClick({R.id.ll_select_one, R.id.ll_select_two, R.id.ll_select_three, R.id.ll_select_four})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_one:
                type = 1;
                // The city comes from another screen rather than the picker, and the picker
                // callback has no case for type 1.
                startActivityForResult(new Intent(mContext, SelectAddressActivity.class), REQUEST_CITY);
                break;
            case R.id.ll_select_two:
                type = 2;
                new DictListAPI("item_type");
                break;
            case R.id.ll_select_three:
                type = 3;
                new DictListAPI("item_stage");
                break;
            case R.id.ll_select_four:
                type = 4;
                new DictListAPI("device_type");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProjectSelectListEvent event) {
        event.getmType();
        String code = event.getCode();
        // The loading dialog is dismissed on every list response, before the response code is
        // checked.
        LoadDialog.dismiss(mContext);
        if (!AppUtil.checkCode(mContext, code + "")) {
            event.getTotal();
            // This local type is the mode string and shadows the int field of the same name, and
            // it chooses between replacing and appending.
            String type = event.getType();
            List<ProjectSelectListEvent.ProjectSelectListItemEvent> list = event.getList();
            switch (type) {
                case "0":
                    // finishRefresh(1000) ends the refresh animation after a 1000 ms delay, and
                    // finishLoadMore does the same for load-more.
                    smartRefresh.finishRefresh(1000);
                    itemList.clear();
                    // itemList now refers to the event's list, so later load-more appends grow
                    // that list.
                    itemList = list;
                    break;
                default:
                    itemList.addAll(list);
                    smartRefresh.finishLoadMore(1000);
                    break;
            }
            // An empty result shows the no-data view, for example when a refresh with new filters
            // returns 0 rows after earlier rows were shown.
            if (itemList.size() > 0) {
                llNoData.setVisibility(View.GONE);
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }

            // The adapter gets itemList after every update so click positions keep matching the
            // rows.
            adapter.replaceData(itemList);
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictListEvent event) {
        String code = event.getCode();
        if (!AppUtil.checkCode(mContext, code + "")) {
            // Labels and entries are rebuilt from scratch so they stay parallel for the newest
            // dictionary.
            mList.clear();
            list.clear();
            list = event.getListItemEvents();
            for (int i = 0; i < list.size(); i++) {
                DictListEvent.DictListItemEvent dictListItemEvent = list.get(i);
                String dictValue = dictListItemEvent.getDictValue();
                mList.add(dictValue);
            }
            // The picker opens only once the dictionary arrives, and an empty dictionary gives a
            // picker with no options.
            pvOptions.setPicker(mList);
            pvOptions.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictListErrorEvent event) {
        // A dictionary error also stops any running refresh or load-more animation.
        smartRefresh.finishRefresh(1000);
        smartRefresh.finishLoadMore(1000);
        // The toast appears only when AppUtil.checkCode returns false for the error code.
        if (!AppUtil.checkCode(mContext, event.getCode() + "")) {
            AppUtil.showToast(mContext, event.getMsg());
        }
    }
}
