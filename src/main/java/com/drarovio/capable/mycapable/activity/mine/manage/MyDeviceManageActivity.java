/*
 * Shows the user's project device list filtered by a published, unpublished or all tab, and lets
 * each row be edited, viewed, published/unpublished or deleted. The tab setters and the refresh
 * and load-more listeners send MainDeviceListAPI requests, and answers come back as EventBus
 * events on the main thread. A DeviceListEvent fills the adapter and also triggers
 * MyProjectInfoAPI, whose MyProjectInfoEvent refreshes the three counts. Publish and delete
 * requests answer with a DeviceMangeErrorEvent; when its type is "2" the current tab is reloaded.
 * The type, strRelease and isRelease fields carry state between the click that starts an action
 * and the event that reports its result.
 */
package com.drarovio.capable.mycapable.activity.mine.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.activity.main.device.DeviceInfoActivity;
import com.drarovio.capable.mycapable.activity.main.device.DevicesReleaseActivity;
import com.drarovio.capable.mycapable.adapter.RcvDeviceManageAdapter;
import com.drarovio.capable.mycapable.api.DeviceShelfAPI;
import com.drarovio.capable.mycapable.api.DevicesRemoveAPI;
import com.drarovio.capable.mycapable.api.MainDeviceListAPI;
import com.drarovio.capable.mycapable.api.MyProjectInfoAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.DeviceListEvent;
import com.drarovio.capable.mycapable.event.DeviceMangeErrorEvent;
import com.drarovio.capable.mycapable.event.MyProjectInfoEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDeviceManageActivity extends MyBaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.tv_right_txt)
    TextView tvRightTxt;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_all_number)
    TextView tvAllNumber;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.tv_release_number)
    TextView tvReleaseNumber;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.ll_release)
    LinearLayout llRelease;
    @BindView(R.id.tv_no_release_number)
    TextView tvNoReleaseNumber;
    @BindView(R.id.tv_no_release)
    TextView tvNoRelease;
    @BindView(R.id.ll_no_release)
    LinearLayout llNoRelease;
    @BindView(R.id.activity_list)
    LinearLayout activityList;
    @BindView(R.id.ll_top_type)
    LinearLayout llTopType;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    private Unbinder bind;
    /**
     * Copied from the "type" intent extra in initView: "1" opens the published tab, "2" the
     * unpublished tab, and any other value, including a missing extra, opens the all tab.
     */
    private String inType;
    /**
     * Set only by the three tab setters; the refresh, load-more and error-event handlers read it
     * to repeat the request with the same filter arguments.
     */
    private int type = 1; //   1 进入  发布  2进入 未发布   3 进入 全部
    private RcvDeviceManageAdapter deviceAdapter;
    private BaseQuickAdapter.OnItemChildClickListener listener;
    /**
     * Shared with the adapter and with the item click listener, which looks rows up by position
     * here, so it must stay in step with the adapter's data.
     */
    private List<DeviceListEvent.DeviceListItemEvent> deviceList;
    private List<String> list;
    /**
     * Only the publish toggle sets "1"; every other action resets it to "-1" so that a later
     * success event is not reported with the publish dialog.
     */
    private String strRelease = "-1";//  1  发布或取消发布操作中   -1  其他操作
    private String TAG = "MyDeviceManageActivity";
    private boolean isRemove = false;
    /**
     * Read by showAlterDialog(2) to choose between the published and the unpublished message.
     */
    private boolean isRelease = false; // true 已经发布  false  已经取消发布

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_manage);
        bind = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        list = new ArrayList<>();
        deviceList = new ArrayList<>();
        inType = getIntent().getStringExtra("type");
        String all = getIntent().getStringExtra("all");
        String release = getIntent().getStringExtra("release");
        String noRelease = getIntent().getStringExtra("noRelease");
        ivLeft.setImageResource(R.mipmap.ic_left_black);
        ivRight.setImageResource(R.mipmap.ic_add_blak);
        // These counts come from the launching screen and stay until a MyProjectInfoEvent
        // overwrites them.
        tvAllNumber.setText(all);
        tvReleaseNumber.setText(release);
        tvNoReleaseNumber.setText(noRelease);
        // Each setter also sends the first page request, so the list loads without a separate
        // call.
        if ("1".equals(inType)) {
            setTvRelease();
        } else if ("2".equals(inType)) {
            setTvNoRelease();
        } else {
            setAll();
        }
        tvTitle.setText("工程设备管理");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcvList.setLayoutManager(linearLayoutManager);
        deviceAdapter = new RcvDeviceManageAdapter(mContext, R.layout.rcv_device_layout, deviceList);
        rcvList.setAdapter(deviceAdapter);
        // Pull to refresh repeats the current tab's request with "0" in the fifth argument, the
        // value the tab setters also use for a first page.
        smartRefresh.setOnRefreshListener(refreshlayout -> {
            if (type == 1) {
                new MainDeviceListAPI("1", LSSP.getUserId(), "1", "", "0", "2");
            } else if (type == 2) {
                new MainDeviceListAPI("1", LSSP.getUserId(), "0", "1", "0", "2");
            } else {
                new MainDeviceListAPI("1", LSSP.getUserId(), "", "", "0", "2");
            }
        });
        // Load more sends the same filter arguments as refresh but with "1" in the fifth argument.
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            if (type == 1) {
                new MainDeviceListAPI("1", LSSP.getUserId(), "1", "", "1", "2");
            } else if (type == 2) {
                new MainDeviceListAPI("1", LSSP.getUserId(), "0", "1", "1", "2");
            } else {
                new MainDeviceListAPI("1", LSSP.getUserId(), "", "", "1", "2");
            }
        });
        // Built here but attached to the adapter only after a DeviceListEvent arrives, so row
        // clicks do nothing before the first list has loaded.
        listener = new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes deviceList directly, which is only correct while deviceList
                // holds the same items as the adapter.
                DeviceListEvent.DeviceListItemEvent itemEvent = deviceList.get(position);
                String id = itemEvent.getId();
                String shelf = itemEvent.getShelf();
                switch (view.getId()) {
                    case R.id.ll_edit:
                        strRelease = "-1";
                        startActivity(new Intent(mContext,DevicesReleaseActivity.class)
                                .putExtra("id",id));
                        break;
                    // Flips the shelf value before sending it: a row with shelf "0" sends "1" and
                    // sets isRelease true; any other value, such as "1", sends "0" with isRelease
                    // false.
                    case R.id.ll_btn_three:
                        if ("0".equals(shelf)) {
                            isRelease = true;
                            strRelease = "1";
                            shelf = "1";
                        } else {
                            shelf = "0";
                            strRelease = "1";
                            isRelease = false;
                        }
                        new DeviceShelfAPI(id, shelf);
                        break;

                    // Deletion is not sent here; showAlterDialog(1, id) asks for confirmation
                    // first.
                    case R.id.ll_delect:
                        strRelease = "-1";
                        isRelease = false;
                        showAlterDialog(1, id);
                        break;
                    // Any other child view with a click handler opens the device detail screen for
                    // this row.
                    default:
                        strRelease = "-1";
                        startActivity(new Intent(mContext,DeviceInfoActivity.class).putExtra("id", id));
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a dialog from pop_alter_layout in one of two modes: type 1 is a delete confirmation
     * with cancel and confirm buttons, type 2 is a one-button result notice for publishing or
     * unpublishing.
     */
    private void showAlterDialog(int type, String id) {
        AlertDialog dialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_alter_layout, null);
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(mContext);
        alterDiaglog.setView(view);//利用自定义布局设置dialog布局效果
        dialog = alterDiaglog.show();
        // Not cancelable, so only the dialog's own buttons can close it.
        dialog.setCancelable(false);
        AppUtil.showCenterAlterDiaglog(mContext, dialog);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvGoto = view.findViewById(R.id.tv_goto);
        TextView tvTitleName = view.findViewById(R.id.tv_title_name);
        tvGoto.setText("确定");
        // Type 2 hides the cancel button, leaving confirm as the only way out.
        if (2 == type) {
            if (isRelease) {
                tvTitleName.setText("该项目已发布成功");
            } else {
                tvTitleName.setText("该项目已取消发布");
            }
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvTitleName.setText("是否删除该工程项目信息？");
        }
        AlertDialog finalDialog = dialog;
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.cancel();
                finalDialog.dismiss();
            }
        });
        tvGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.cancel();
                finalDialog.dismiss();
                // Only the delete confirmation sends a request; in type 2 the id is empty and
                // confirm just closes the dialog.
                if (1 == type) {
                    new DevicesRemoveAPI(id);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the binder keeps a second onDestroy pass from unbinding twice.
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick({R.id.iv_right, R.id.ll_select_all, R.id.ll_release, R.id.ll_no_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                // Unlike the row edit button, no "id" extra is passed, so the release screen opens
                // without an existing device.
                startActivity(new Intent(mContext, DevicesReleaseActivity.class));
                break;
            case R.id.ll_select_all:
                strRelease = "-1";
                setAll();
                break;
            case R.id.ll_no_release:
                strRelease = "-1";
                setTvNoRelease();
                break;
            case R.id.ll_release:
                strRelease = "-1";
                setTvRelease();
                break;
        }
    }

    /**
     * Marks the all tab with the highlight color, grays the other two, and requests the first page
     * with empty strings in the third and fourth filter arguments.
     */
    private void setAll() {
        type = 3;
        tvRelease.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvNoRelease.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvSelectAll.setTextColor(getResources().getColor(R.color.my_position_color));
        tvReleaseNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvNoReleaseNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvAllNumber.setTextColor(getResources().getColor(R.color.my_position_color));
        new MainDeviceListAPI("1", LSSP.getUserId(), "", "", "0", "2");
    }

    /**
     * Requests the unpublished list with "0" and "1" as the third and fourth filter arguments.
     */
    private void setTvNoRelease() {
        type = 2;
        tvRelease.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvNoRelease.setTextColor(getResources().getColor(R.color.my_position_color));
        tvSelectAll.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvReleaseNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvNoReleaseNumber.setTextColor(getResources().getColor(R.color.my_position_color));
        tvAllNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        new MainDeviceListAPI("1", LSSP.getUserId(), "0", "1", "0", "2");
    }

    /**
     * Requests the published list with "1" as the third argument and an empty fourth.
     */
    private void setTvRelease() {
        type = 1;
        tvRelease.setTextColor(getResources().getColor(R.color.my_position_color));
        tvNoRelease.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvSelectAll.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvReleaseNumber.setTextColor(getResources().getColor(R.color.my_position_color));
        tvNoReleaseNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvAllNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        new MainDeviceListAPI("1", LSSP.getUserId(), "1", "", "0", "2");
    }

    /**
     * Applies a device list answer: reloads the counts, then either replaces or appends the rows
     * and toggles the empty-data view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceListEvent event) {
        // Only events with mType "2" are handled, matching the last argument of every
        // MainDeviceListAPI request sent here.
        if (event.getmType().equals("2")) {
            LoadDialog.dismiss(mContext);
            String code = event.getCode();
            if (!AppUtil.checkCode(mContext, code)) {
                String type = event.getType();
                List<DeviceListEvent.DeviceListItemEvent> list = event.getList();
                // Every successful list load also refreshes the three counts through a
                // MyProjectInfoEvent.
                new MyProjectInfoAPI();
                // A type of "0" is treated as a fresh first page and replaces the rows; any other
                // type appends, as a load-more page does.
                if (type.equals("0")) {
                    smartRefresh.finishRefresh(1000);
                    // The old list is cleared before the field is pointed at the event's list, so
                    // the adapter's previous data is emptied too.
                    deviceList.clear();
                    deviceList = list;
                } else {
                    deviceList.addAll(list);
                    smartRefresh.finishLoadMore(1000);
                }
                // The empty view shows when the resulting list has no rows, after a replace or an
                // append.
                if (deviceList.size() > 0) {
                    llNoData.setVisibility(View.GONE);
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
                deviceAdapter.replaceData(deviceList);
                deviceAdapter.notifyDataSetChanged();
                // Attaching the listener on each load guarantees it is set once the adapter has
                // data.
                deviceAdapter.setOnItemChildClickListener(listener);
            }
        }
    }

    /**
     * Handles the result of publish, unpublish and delete requests as well as errors, ending both
     * refresh spinners first so neither stays stuck.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceMangeErrorEvent event) {
        Long code = event.getCode();
        smartRefresh.finishLoadMore(1000);
        smartRefresh.finishRefresh(1000);
        if (!AppUtil.checkCode(mContext, code + "")) {
            String eventType = event.getType();
            new MyProjectInfoAPI();
            // For type "2" the current tab's first page is reloaded, so a changed or removed row
            // disappears from a filtered tab.
            if ("2".equals(eventType)) {
                if (type == 1) {
                    new MainDeviceListAPI("1", LSSP.getUserId(), "1", "", "0", "2");
                } else if (type == 2) {
                    new MainDeviceListAPI("1", LSSP.getUserId(), "0", "1", "0", "2");
                } else {
                    new MainDeviceListAPI("1", LSSP.getUserId(), "", "", "0", "2");
                }
                // The publish notice appears only when the last row action was the publish toggle
                // and the code is 200; otherwise the server message is shown as a toast.
                if ("1".equals(strRelease) && code == 200) {
                    showAlterDialog(2, "");
                } else {
                    AppUtil.showToast(mContext, event.getMsg());
                }
            } else {
                AppUtil.showToast(mContext, event.getMsg());
            }
        }
    }

    /**
     * Replaces the three tab counts with the server's totals after each successful list load or
     * management result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyProjectInfoEvent event) {
        String code = event.getCode();
        event.getMsg();
        if (!AppUtil.checkCode(mContext, code + "")) {
            String deviceAll = event.getDeviceAll();
            String devicePublish = event.getDevicePublish();
            String deviceUnPublish = event.getDeviceUnPublish();
            tvAllNumber.setText(deviceAll);
            tvReleaseNumber.setText(devicePublish);
            tvNoReleaseNumber.setText(deviceUnPublish);
        }
    }
}
