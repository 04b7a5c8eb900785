/*
 * Shows the signed-in user's project list under one of three filter tabs, and lets the user
 * delete, edit, shelve or unshelve each entry. Each tab method sets the numeric type, rebuilds the
 * adapter and asks MainProjectListAPI for a first page. The result arrives as a ProjectListEvent
 * on the main thread; that handler replaces or extends itemEvents and then asks MyProjectInfoAPI
 * for fresh tab counts. A ProjectListErrorEvent with type "1" is treated as a delete or shelf
 * outcome: it reloads the current tab, then shows either a result dialog or a toast, depending on
 * strRelease and isRelease as set when the button was tapped.
 */
package com.drarovio.capable.mycapable.activity.mine.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.drarovio.capable.mycapable.activity.main.project.ProjectInfoActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectReleaseActivity;
import com.drarovio.capable.mycapable.adapter.RcvProjectManageAdapter;
import com.drarovio.capable.mycapable.api.MainProjectListAPI;
import com.drarovio.capable.mycapable.api.MyProjectInfoAPI;
import com.drarovio.capable.mycapable.api.ProjectRemoveAPI;
import com.drarovio.capable.mycapable.api.ProjectShelfAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.MyProjectInfoEvent;
import com.drarovio.capable.mycapable.event.ProjectListErrorEvent;
import com.drarovio.capable.mycapable.event.ProjectListEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyProjectManageActivity extends MyBaseActivity {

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
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_all_number)
    TextView tvAllNumber;
    @BindView(R.id.ll_release)
    LinearLayout llRelease;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.tv_release_number)
    TextView tvReleaseNumber;
    @BindView(R.id.ll_no_release)
    LinearLayout llNoRelease;
    @BindView(R.id.tv_no_release)
    TextView tvNoRelease;
    @BindView(R.id.tv_no_release_number)
    TextView tvNoReleaseNumber;
    @BindView(R.id.ll_top_type)
    LinearLayout llTopType;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.activity_list)
    LinearLayout activityList;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    /**
     * Active filter: 1 for released, 2 for unreleased, 3 for all. The refresh, load-more and error
     * handlers switch on it to repeat the same query, and they send nothing for any other value.
     */
    private int type = 1;
    /**
     * Starting tab passed by the caller as extra "type": "1" opens released, "2" opens unreleased,
     * and anything else, null included, opens all.
     */
    private String inType;
    RcvProjectManageAdapter adapter;
    /**
     * Direction of the last shelf toggle, true when putting a project on shelf; only the type 2
     * dialog reads it, to choose its message.
     */
    private boolean isRelease;
    /**
     * Set to "1" right after a shelf toggle and to "-1" after a delete, an edit or a tab change.
     * The error-event handler opens the shelf dialog only when it is "1" and the code is 200;
     * otherwise it shows a toast.
     */
    private String strRelease = "-1";
    /**
     * The click listener looks up positions in this list. After a refresh the field is pointed at
     * the list carried by the event rather than refilled.
     */
    private List<ProjectListEvent.ProjectListItemEvent> itemEvents;
    private BaseQuickAdapter.OnItemChildClickListener onItemClick;
    private Unbinder bind;

    private String TAG = "MyProjectManageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_project_manage);
        bind = ButterKnife.bind(this);
        initData();
    }

    private void initData() {

        inType = getIntent().getStringExtra("type");
        String all = getIntent().getStringExtra("all");
        String release = getIntent().getStringExtra("release");
        String noRelease = getIntent().getStringExtra("noRelease");

        // These counts are only starting values; each successful MyProjectInfoEvent overwrites
        // them.
        tvAllNumber.setText(all);
        tvReleaseNumber.setText(release);
        tvNoReleaseNumber.setText(noRelease);

        ivLeft.setImageResource(R.mipmap.ic_left_black);
        ivRight.setImageResource(R.mipmap.ic_add_blak);
        // The chosen filter method runs before itemEvents and the adapter below exist, and it
        // already sends its first request. The adapter it installs is then replaced by the one
        // built below, which reuses the type the method set.
        if ("1".equals(inType)) {
            setTvRelease();
        } else if ("2".equals(inType)) {
            setTvNoRelease();
        } else {
            setAll();
        }

        itemEvents = new ArrayList<>();
        tvTitle.setText("工程项目管理");
        //列表数据
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvList.setLayoutManager(linearLayoutManager);//设置布局管理器
        adapter = new RcvProjectManageAdapter(mContext, R.layout.rcv_project_layout, itemEvents, type);
        rcvList.setAdapter(adapter);//设置适配器


        //刷新
        smartRefresh.setOnRefreshListener(refreshlayout -> {
            switch (type) {
                case 1:
                    new MainProjectListAPI("1", LSSP.getUserId(), "1", "", "0", "2");
                    break;
                case 2:
                    new MainProjectListAPI("1", LSSP.getUserId(), "0", "1", "0", "2");
                    break;
                case 3:
                    new MainProjectListAPI("1", LSSP.getUserId(), "", "", "0", "2");
                    break;
            }
        });

        //加载更多
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            switch (type) {
                case 1:
                    new MainProjectListAPI("1", LSSP.getUserId(), "1", "", "1", "2");
                    break;
                case 2:
                    new MainProjectListAPI("1", LSSP.getUserId(), "0", "1", "1", "2");
                    break;
                case 3:
                    new MainProjectListAPI("1", LSSP.getUserId(), "", "", "1", "2");
                    break;
            }
        });

        //按键列表操作
        onItemClick = new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The position indexes itemEvents, so that list must stay in step with what the
                // adapter shows.
                ProjectListEvent.ProjectListItemEvent listItemEvent = itemEvents.get(position);
                String id = listItemEvent.getId();
                String shelf = listItemEvent.getShelf();
                switch (view.getId()) {
                    case R.id.ll_delect://删除
                        strRelease = "-1";
                        showAlterDialog(1, id);
                        break;
                    case R.id.ll_edit://编辑
                        strRelease = "-1";
                        startActivity(new Intent(mContext, ProjectReleaseActivity.class).putExtra("id", id));
                        break;
                    // A shelf value of "0" is flipped to "1" and any other value to "0", and
                    // ProjectShelfAPI receives the new value. strRelease becomes "1" either way,
                    // so the next type "1" error event with code 200 opens the result dialog.
                    case R.id.ll_btn_three://上架下架
                        if ("0".equals(shelf)) {//上架(1)
                            isRelease = true;
                            strRelease = "1";
                            shelf = "1";
                        } else {//下架(0)
                            isRelease = false;
                            shelf = "0";
                            strRelease = "1";
                        }
                        new ProjectShelfAPI(id, shelf);

                        break;
                    // Any other child view of a row opens the project detail screen.
                    default:
                        startActivity(new Intent(mContext, ProjectInfoActivity.class).putExtra("id", id));
                        break;
                }
            }
        };

        // Only this first adapter gets the listener here; adapters rebuilt by tab switches receive
        // it when the list handler re-attaches it after a page arrives.
        adapter.setOnItemChildClickListener(onItemClick);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Type 1 asks to confirm a delete, and only its confirm button sends ProjectRemoveAPI. Type 2
     * only reports a shelf result, so its cancel button is hidden and id is unused.
     */
    private void showAlterDialog(final int type, String id) {
        AlertDialog dialog = null;
        //判断当前弹窗是否处于打开状态，如果是打开状态就关闭弹窗
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
        }
        //加载布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_alter_layout, null);
        //创建对话框，绑定布局
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(mContext);
        alterDiaglog.setView(view);
        //把布局加载到对话框
        dialog = alterDiaglog.show();
        //不可点击对话框区域之外区域关闭对话框
        dialog.setCancelable(false);
        //调用自定义方法，显示对话框
        AppUtil.showCenterAlterDiaglog(mContext, dialog);
        //初始化布局控件
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvGoto = view.findViewById(R.id.tv_goto);
        TextView tvTitleName = view.findViewById(R.id.tv_title_name);
        tvGoto.setText("确定");
        // Type 2 reads isRelease from the latest shelf tap. For example, toggling an item whose
        // shelf was "0" sets it true, so the message says the project is now on shelf.
        if (2 == type) {
            tvCancel.setVisibility(View.GONE);
            if (isRelease) {
                tvTitleName.setText("该工程项目信息已上架");
            } else {
                tvTitleName.setText("该工程项目信息已下架");
            }
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvTitleName.setText("是否删除该工程项目信息？");
        }
        //创建对象，方便弹窗内方法操作
        final AlertDialog finalDialog = dialog;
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
                if (1==type){//type 1是否删除   2弹窗提示不显示
                    LoadDialog.show(mContext);
                    // Deletion only sends the request here. The list is reloaded when a type "1"
                    // error event arrives, and both event handlers dismiss the loading dialog
                    // shown above.
                    new ProjectRemoveAPI(id);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding releases ButterKnife's view bindings, and nulling the field keeps a repeated
        // call harmless.
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick({R.id.ll_select_all, R.id.ll_release, R.id.ll_no_release, R.id.iv_right})
    public void onViewClicked(View view) {
        // Each tab resets strRelease so that a later result is not taken for a shelf toggle, then
        // it reloads the list under the new filter.
        switch (view.getId()) {
            case R.id.ll_select_all:
                strRelease = "-1";
                //全部
                setAll();
                break;
            case R.id.ll_release:
                //已发布
                strRelease = "-1";
                setTvRelease();
                break;
            case R.id.ll_no_release:
                //未发布
                strRelease = "-1";
                setTvNoRelease();
                break;
            case R.id.iv_right://跳转至新增项目
                // Passes an empty id, whereas the row's edit button passes the item's id.
                startActivity(new Intent(mContext, ProjectReleaseActivity.class).putExtra("id", ""));
                break;
        }
    }

    /**
     * Highlights the "all" label and count, greys the other two tabs, and requests the first page
     * with empty third and fourth arguments under type 3.
     */
    private void setAll() {
        type = 3;
        tvRelease.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvNoRelease.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvSelectAll.setTextColor(getResources().getColor(R.color.my_position_color));

        tvReleaseNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvNoReleaseNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvAllNumber.setTextColor(getResources().getColor(R.color.my_position_color));
        if (adapter != null) {
            adapter = null;
        }
        // A new adapter is built on every tab change because the type is only given at
        // construction; it shares itemEvents, and it has no click listener until a page arrives.
        adapter = new RcvProjectManageAdapter(mContext, R.layout.rcv_project_layout, itemEvents, type);
        rcvList.setAdapter(adapter);//更新
        LoadDialog.show(mContext);
        new MainProjectListAPI("1", LSSP.getUserId(), "", "", "0", "2");
    }

    /**
     * Same steps as setAll, but it highlights the unreleased tab, sets type 2 and sends "0" and
     * "1" as the third and fourth arguments.
     */
    private void setTvNoRelease() {
        type = 2;
        tvRelease.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvNoRelease.setTextColor(getResources().getColor(R.color.my_position_color));
        tvSelectAll.setTextColor(getResources().getColor(R.color.gray_color_999));

        tvReleaseNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvNoReleaseNumber.setTextColor(getResources().getColor(R.color.my_position_color));
        tvAllNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        if (adapter != null) {
            adapter = null;
        }
        adapter = new RcvProjectManageAdapter(mContext, R.layout.rcv_project_layout, itemEvents, type);
        rcvList.setAdapter(adapter);//更新
        LoadDialog.show(mContext);
        new MainProjectListAPI("1", LSSP.getUserId(), "0","1", "0", "2");
    }

    /**
     * Same steps as setAll, but it highlights the released tab, sets type 1 and sends "1" and an
     * empty string as the third and fourth arguments.
     */
    private void setTvRelease() {
        type = 1;
        tvRelease.setTextColor(getResources().getColor(R.color.my_position_color));
        tvNoRelease.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvSelectAll.setTextColor(getResources().getColor(R.color.gray_color_999));

        tvReleaseNumber.setTextColor(getResources().getColor(R.color.my_position_color));
        tvNoReleaseNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        tvAllNumber.setTextColor(getResources().getColor(R.color.gray_color_999));
        if (adapter != null) {
            adapter = null;
        }
        adapter = new RcvProjectManageAdapter(mContext, R.layout.rcv_project_layout, itemEvents, type);
        rcvList.setAdapter(adapter);//更新
        LoadDialog.show(mContext);
        new MainProjectListAPI("1", LSSP.getUserId(), "1","", "0", "2");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProjectListEvent event) {


        String mType = event.getmType();
        // Only events whose mType is "2" are handled; every MainProjectListAPI call in this class
        // passes "2" as its last argument, and other events are ignored here.
        if (mType.equals("2")){
            LoadDialog.dismiss(mContext);

            String code = event.getCode();
            // The page is applied only when checkCode returns false.
            if (!AppUtil.checkCode(mContext, code)) {
                String pageType = event.getType();
                List<ProjectListEvent.ProjectListItemEvent> pageList = event.getList();
                Log.d(TAG, "onEventMainThread: 数据大小：" + pageList.size());
                // Each successful page also re-requests the tab counts, which come back as
                // MyProjectInfoEvent.
                new MyProjectInfoAPI();
                //更新数据
                if (pageType.equals("0")) {
                    smartRefresh.finishRefresh(1000);
                    itemEvents.clear();
                    itemEvents = pageList;
                } else {
                    smartRefresh.finishLoadMore(1000);
                    itemEvents.addAll(pageList);
                }
                // The empty-state view is shown only when no items remain after the merge.
                if (itemEvents.size() > 0) {
                    llNoData.setVisibility(View.GONE);
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
                // The adapter is given the same list that the click listener indexes.
                adapter.replaceData(itemEvents);
                adapter.notifyDataSetChanged();
                // The listener is re-attached on every page because tab switches install fresh
                // adapters without one.
                adapter.setOnItemChildClickListener(onItemClick);
            }

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProjectListErrorEvent event) {
        LoadDialog.dismiss(mContext);
        // This local type shadows the filter field, so the switch below uses this.type.
        String type = event.getType();
        //刷新完成
        Long code = event.getCode();
        // Both spinners are ended because the event does not say which one started the request.
        smartRefresh.finishLoadMore(1000);
        smartRefresh.finishRefresh(1000);
        AppUtil.checkCode(mContext, code + "");
        // Tab counts are requested on every error event too, so they follow a delete or shelf
        // change.
        new MyProjectInfoAPI();
        //type 1删除或上下架 0列表出错
        if (type.equals("1")) {
            //刷新列表
            switch (this.type) {
                case 1:
                    new MainProjectListAPI("1", LSSP.getUserId(), "1", "", "0", "2");
                    break;
                case 2:
                    new MainProjectListAPI("1", LSSP.getUserId(), "0", "1", "0", "2");
                    break;
                case 3:
                    new MainProjectListAPI("1", LSSP.getUserId(), "", "", "0", "2");
                    break;
            }
            // A shelf toggle leaves strRelease at "1", so with code 200 the dialog without a
            // cancel button appears. A delete leaves it at "-1", so its message shows as a toast
            // even on success.
            if (strRelease.equals("1") && code == 200) {
                showAlterDialog(2, "");
            } else {
                AppUtil.showToast(mContext, event.getMsg());
            }
        } else {
            AppUtil.showToast(mContext, event.getMsg());
        }
    }

    /**
     * On a successful code, replaces the three tab counts that initData seeded from the intent
     * extras.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyProjectInfoEvent event) {
        String code = event.getCode();
        event.getMsg();
        if (!AppUtil.checkCode(mContext, code)) {
            String itemAll = event.getItemAll();
            String itemPublish = event.getItemPublish();
            String itemUnPublish = event.getItemUnPublish();
            tvAllNumber.setText(itemAll);
            tvReleaseNumber.setText(itemPublish);
            tvNoReleaseNumber.setText(itemUnPublish);
        }
    }
}
