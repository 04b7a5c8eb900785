/*
 * Android screen that lists the current user's labour-service entries under three tabs: published,
 * unpublished and all. Each tab setter highlights its label pair, records the tab in the type
 * field and sends a ServiceListAPI request. The reply arrives as a ServiceListEvent on the main
 * thread and fills serviceList, which backs the adapter. Row buttons toggle shelf state, delete
 * after confirmation, edit, or open details. A MyServiceManageError reply of type "1" and code
 * "200" reloads the current tab. List and result replies also send a MyProjectInfoAPI request, and
 * its reply refreshes the three count labels.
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
import com.drarovio.capable.mycapable.activity.main.service.ServiceInfoActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceReleaseActivity;
import com.drarovio.capable.mycapable.adapter.RcvMyServiceAdapter;
import com.drarovio.capable.mycapable.api.MyProjectInfoAPI;
import com.drarovio.capable.mycapable.api.ServiceListAPI;
import com.drarovio.capable.mycapable.api.ServiceRemoveAPI;
import com.drarovio.capable.mycapable.api.ServiceShelfAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.MyProjectInfoEvent;
import com.drarovio.capable.mycapable.event.MyServiceManageError;
import com.drarovio.capable.mycapable.event.ProjectListEvent;
import com.drarovio.capable.mycapable.event.ServiceListEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyServiceManageActivity extends MyBaseActivity
{

    /**
     * Holds the ButterKnife binding created in onCreate so onDestroy can release it.
     */
    private Unbinder bind;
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
    @BindView(R.id.ll_release)
    LinearLayout llRelease;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.ll_no_release)
    LinearLayout llNoRelease;
    @BindView(R.id.tv_no_release)
    TextView tvNoRelease;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.ll_top_type)
    LinearLayout llTopType;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_release_number)
    TextView tvReleaseNumber;
    @BindView(R.id.tv_no_release_number)
    TextView tvNoReleaseNumber;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_all_number)
    TextView tvAllNumber;
    private List<ProjectListEvent.ProjectListItemEvent> list;
    private RcvMyServiceAdapter serviceAdapter;
    private BaseQuickAdapter.OnItemChildClickListener onItemClick;
    /**
     * Backs the adapter and is indexed by row position in the click listener. A page of type "0"
     * replaces the reference with the event's list; any other page appends to it.
     */
    private List<ServiceListEvent.ServiceListItemEvent> serviceList;
    /**
     * Intent extra "type" picks the starting tab: "1" is published, "2" is unpublished, and any
     * other value, including null, is all.
     */
    private String inType;
    private String TAG = "MyServiceManageActivity";
    /**
     * Set only by the shelf toggle: true when an item went from "0" to "1". The type-2 dialog
     * reads it to choose between the published and taken-down message.
     */
    private boolean isRelease;
    /**
     * Becomes "1" only after a shelf toggle, and every other action sets it back to "-1". The
     * result handler shows the success dialog only while it is "1".
     */
    private String strRelease = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service_manage);
        bind = ButterKnife.bind(this);
        initData();

    }

    /**
     * Count extras are shown as initial text until a MyProjectInfoEvent overwrites them. Choosing
     * a tab also sends that tab's list request.
     */
    private void initData() {
        serviceList = new ArrayList<>();
        inType = getIntent().getStringExtra("type");
        String all = getIntent().getStringExtra("all");
        String release = getIntent().getStringExtra("release");
        String noRelease = getIntent().getStringExtra("noRelease");
        ivLeft.setImageResource(R.mipmap.ic_left_black);
        ivRight.setImageResource(R.mipmap.ic_add_blak);
        tvAllNumber.setText(all);
        tvReleaseNumber.setText(release);
        tvNoReleaseNumber.setText(noRelease);
        if ("1".equals(inType)) {
            setTvRelease();
        } else if ("2".equals(inType)) {
            setTvNoRelease();
        } else {
            setAll();
        }
        list = new ArrayList<>();
        tvTitle.setText("工程劳务管理");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvList.setLayoutManager(linearLayoutManager);
        // The adapter starts with the same list object. The list handler later passes the current
        // serviceList through replaceData.
        serviceAdapter = new RcvMyServiceAdapter(mContext, R.layout.rcv_project_layout, serviceList);
        rcvList.setAdapter(serviceAdapter);
        // Built here but attached to the adapter only inside the list handler, once a reply has
        // arrived.
        onItemClick = new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is taken as an index into serviceList, which matches the adapter data
                // after replaceData.
                ServiceListEvent.ServiceListItemEvent itemEvent = serviceList.get(position);
                String id = itemEvent.getId();
                String shelf = itemEvent.getShelf();
                switch (view.getId()) {
                    // Example: shelf "0" sends "1" with isRelease true, while shelf "1" or any
                    // other value sends "0" with isRelease false. Both paths set strRelease to "1"
                    // so the result shows a dialog.
                    case R.id.ll_btn_three:
                        // Toggle the shelf state: publish when unpublished, otherwise take down
                        if ("0".equals(shelf)) {
                            isRelease = true;
                            strRelease = "1";
                            shelf = "1";
                        } else {
                            shelf = "0";
                            strRelease = "1";
                            isRelease = false;
                        }
                        // The API object is not kept, so its constructor is what starts the
                        // request. The outcome is handled in the MyServiceManageError subscriber.
                        new ServiceShelfAPI(id, shelf);
                        break;
                    // Deletion is not sent here. It waits for the confirm button of the type-1
                    // dialog.
                    case R.id.ll_delect:
                        strRelease = "-1";
                        showAlterDialog(1, id);
                        break;
                    case R.id.ll_edit:
                        strRelease = "-1";
                        startActivity(new Intent(mContext, ServiceReleaseActivity.class)
                                .putExtra("id", id));
                        break;
                    // Taps on any other child view open the detail screen for that row.
                    default:
                        strRelease = "-1";
                        startActivity(new Intent(mContext, ServiceInfoActivity.class)
                                .putExtra("id", serviceList.get(position).getId()));
                        break;
                }


            }
        };
        if("1".equals(inType))
        {
            setTvRelease();
        }else if("2".equals(inType))
        {
            setTvNoRelease();
        }else {
            setAll();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Type 1 asks to confirm a delete and shows a cancel button. Type 2 only reports the shelf
     * result and hides cancel. id is used only by type 1.
     */
    private void showAlterDialog(int type, String id) {
        AlertDialog dialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_alter_layout, null);
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(mContext);
        alterDiaglog.setView(view);
        // show() returns the dialog being displayed. With cancelable off, only its two buttons
        // close it.
        dialog = alterDiaglog.show();
        dialog.setCancelable(false);
        AppUtil.showCenterAlterDiaglog(mContext, dialog);

        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvGoto = view.findViewById(R.id.tv_goto);
        TextView tvTitleName = view.findViewById(R.id.tv_title_name);
        tvGoto.setText("确定");
        if (2 == type) {
            tvCancel.setVisibility(View.GONE);
            if (isRelease) {
                tvTitleName.setText("该工程项目信息已发布成功");
            } else {
                tvTitleName.setText("该工程项目信息已下架成功");
            }
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvTitleName.setText("是否删除该工程项目信息？");
        }
        // Copied into an effectively final local so the anonymous listeners below can capture it.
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
                // Only a type-1 confirmation sends the remove request, showing a loading dialog
                // that the event handlers dismiss.
                if (1 == type) {
                    LoadDialog.show(mContext);
                    new ServiceRemoveAPI(id);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check plus clearing the field ensure the views are unbound only once.
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    /**
     * Every tab click resets strRelease so the reload it triggers does not pop the shelf-success
     * dialog. The plus icon opens the release screen with an empty id, whereas row edit passes the
     * row's id.
     */
    @OnClick({R.id.iv_right, R.id.ll_no_release, R.id.ll_release, R.id.ll_select_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                strRelease = "-1";
                startActivity(new Intent(mContext, ServiceReleaseActivity.class)
                        .putExtra("id", ""));
                break;
            case R.id.ll_no_release:
                strRelease = "-1";
                setTvNoRelease();

                break;
            case R.id.ll_release:
                strRelease = "-1";
                setTvRelease();
                break;
            case R.id.ll_select_all:
                strRelease = "-1";
                setAll();

                break;
            default:
                break;
        }
    }

    /**
     * Current tab: 1 is published, 2 is unpublished, 3 is all. The result handler uses it to
     * reload the same filter. The setters overwrite the initial value during initData.
     */
    private int type = 1;

    /**
     * The three setters differ only in which label pair is highlighted and in the third and fourth
     * request arguments. Published sends "1","", unpublished sends "","1", and all sends both
     * empty.
     */
    private void setAll() {
        type = 3;
        tvRelease.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvNoRelease.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvSelectAll.setTextColor(getResources().getColor(R.color.my_position_color));


        tvReleaseNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvNoReleaseNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvAllNumber.setTextColor(getResources().getColor(R.color.my_position_color));

        new ServiceListAPI("1", LSSP.getUserId(), "", "", "0", "2");
    }

    private void setTvNoRelease() {
        type = 2;
        tvRelease.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvNoRelease.setTextColor(getResources().getColor(R.color.my_position_color));
        tvSelectAll.setTextColor(getResources().getColor(R.color.gray_color_999));

        tvReleaseNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvNoReleaseNumber.setTextColor(getResources().getColor(R.color.my_position_color));
        tvAllNumber.setTextColor(getResources().getColor(R.color.gray_color_999));

        new ServiceListAPI("1", LSSP.getUserId(), "", "1", "0", "2");
    }

    private void setTvRelease() {
        type = 1;
        tvRelease.setTextColor(getResources().getColor(R.color.my_position_color));
        tvNoRelease.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvSelectAll.setTextColor(getResources().getColor(R.color.gray_color_999));

        tvReleaseNumber.setTextColor(getResources().getColor(R.color.my_position_color));
        tvNoReleaseNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvAllNumber.setTextColor(getResources().getColor(R.color.gray_color_999));

        new ServiceListAPI("1", LSSP.getUserId(), "1", "", "0", "2");
    }


    /**
     * Handles only events whose mType is "2". As in the other handlers, checkCode returning false
     * is treated as success, and only then is the list used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceListEvent event) {
        if (event.getmType().equals("2")) {
            LoadDialog.dismiss(mContext);
            String code = event.getCode();
            if (!AppUtil.checkCode(mContext, code)) {
                String type = event.getType();
                new MyProjectInfoAPI();
                List<ServiceListEvent.ServiceListItemEvent> list = event.getListItemEvents();
                if (type.equals("0")) {
                    serviceList.clear();
                    // The old list is cleared before the field switches to the event's list, so
                    // the object the adapter held is emptied rather than left stale.
                    serviceList = list;
                    smartRefresh.finishRefresh(1000);
                } else {
                    serviceList.addAll(list);
                    smartRefresh.finishLoadMore(1000);
                }
                // The empty-state layout shows whenever the merged list has no rows, including
                // after an appended page that added none.
                if (serviceList.size() > 0) {
                    llNoData.setVisibility(View.GONE);
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
                serviceAdapter.replaceData(serviceList);
                serviceAdapter.notifyDataSetChanged();
                // Runs on every successful reply, so the row listener is in place from the first
                // page on.
                serviceAdapter.setOnItemChildClickListener(onItemClick);
            }
        }
    }

    /**
     * Dismisses any loading dialog and requests fresh counts for every event. The checkCode result
     * is not used here, and the code is turned into a string with + "" before comparing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyServiceManageError event) {
        LoadDialog.dismiss(mContext);
        String type = event.getType();
        String code = event.getCode() + "";
        AppUtil.checkCode(mContext, code);
        new MyProjectInfoAPI();
        if (type.equals("1")) {
            if (code.equals("200")) {
                // this.type is the tab field; the local type above holds the event's type.
                switch (this.type) {
                    case 1:
                        new ServiceListAPI("1", LSSP.getUserId(), "1", "", "0", "2");
                        break;
                    case 2:
                        new ServiceListAPI("1", LSSP.getUserId(), "", "1", "0", "2");
                        break;
                    case 3:
                        new ServiceListAPI("1", LSSP.getUserId(), "", "", "0", "2");
                        break;
                    default:
                        break;
                }
                // code is already "200" at this point, so only strRelease decides. Example: a
                // toggle on the published tab reloads it and shows the isRelease message, while a
                // delete leaves strRelease "-1" and shows no dialog.
                if (strRelease.equals("1") && code.equals("200")) {
                    showAlterDialog(2, "");
                }
            } else {
                AppUtil.showToast(mContext, event.getMsg());
            }
        } else {
            AppUtil.showToast(mContext, event.getMsg());
        }
    }

    /**
     * Writes the all, published and unpublished counts into the tab labels, replacing the values
     * taken from the intent extras.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyProjectInfoEvent event) {
        String code = event.getCode();
        event.getMsg();
        if (!AppUtil.checkCode(mContext, code)) {
            String labourServiceAll = event.getLabourServiceAll();
            String labourServicePublish = event.getLabourServicePublish();
            String labourServiceUnPublish = event.getLabourServiceUnPublish();
            tvAllNumber.setText(labourServiceAll);
            tvReleaseNumber.setText(labourServicePublish);
            tvNoReleaseNumber.setText(labourServiceUnPublish);
        }
    }

}
