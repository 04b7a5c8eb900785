/*
 * Runs the home screen: a banner, a rotating notice line, a grid of six shortcut tiles, and one
 * bottom list that shows projects, devices or services depending on the chosen tab. init creates
 * the lists and calls initView, which wires the tiles and the pull-to-refresh and load-more
 * gestures, then sends the first banner, notice and project-list requests. Each request is made by
 * constructing an API object that is not kept, and the @Subscribe handlers below react on the main
 * thread to the matching events. Those handlers close the loading dialog, end the refresh, and
 * fill the banner, the notice view or the list. Tab clicks set listType and the gestures set
 * isMore; the refresh and load-more handlers read listType to choose which list to request.
 */
package com.drarovio.capable.mycapable.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.SuggestionActivity;
import com.drarovio.capable.mycapable.activity.WebViewActivity;
import com.drarovio.capable.mycapable.activity.login.LoginOneActivity;
import com.drarovio.capable.mycapable.activity.main.CompanyActivity;
import com.drarovio.capable.mycapable.activity.main.MyMessageActivity;
import com.drarovio.capable.mycapable.activity.main.MyQRCodeActivity;
import com.drarovio.capable.mycapable.activity.main.SearchActivity;
import com.drarovio.capable.mycapable.activity.main.device.DeviceInfoActivity;
import com.drarovio.capable.mycapable.activity.main.device.DevicesListActivity;
import com.drarovio.capable.mycapable.activity.main.device.DevicesReleaseActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectInfoActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectListActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectReleaseActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceInfoActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceListActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceReleaseActivity;
import com.drarovio.capable.mycapable.adapter.RcvItemAdapter;
import com.drarovio.capable.mycapable.adapter.RcvMainDeviceAdapter;
import com.drarovio.capable.mycapable.adapter.RcvMainProjectAdapter;
import com.drarovio.capable.mycapable.adapter.RcvMainServiceAdapter;
import com.drarovio.capable.mycapable.api.BannerAPI;
import com.drarovio.capable.mycapable.api.MainDeviceListAPI;
import com.drarovio.capable.mycapable.api.MainProjectListAPI;
import com.drarovio.capable.mycapable.api.NoticeAPI;
import com.drarovio.capable.mycapable.api.ServiceListAPI;
import com.drarovio.capable.mycapable.bean.ItemBean;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.DeviceListEvent;
import com.drarovio.capable.mycapable.event.LoginSucessEvent;
import com.drarovio.capable.mycapable.event.MainFragmentErrorEvent;
import com.drarovio.capable.mycapable.event.MyBannerEvent;
import com.drarovio.capable.mycapable.event.NoticeErrorEvent;
import com.drarovio.capable.mycapable.event.NoticeEvent;
import com.drarovio.capable.mycapable.event.ProjectListEvent;
import com.drarovio.capable.mycapable.event.ServiceListEvent;
import com.drarovio.capable.mycapable.holder.ImageResourceViewHolder;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.indicator.CircleIndicatorView;
import com.zhpan.bannerview.utils.BannerUtils;

import ezy.ui.view.NoticeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends MyBaseFragment {

    private String TAG = "MainFragment";
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_project)
    TextView tvProject;
    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.banner_view)
    BannerViewPager mBannerViewPager;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.notice)
    NoticeView vNotice;
    Unbinder unbinder;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.rcv_item)
    RecyclerView rcvItem;
    @BindView(R.id.indicator_view)
    CircleIndicatorView indicatorView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Image links for the banner pages, cleared and rebuilt on every successful banner response.
     */
    private List<String> url_list;
    /**
     * Grid tiles in display order; the order added in initView fixes the position numbers that the
     * tile click handler switches on.
     */
    private List<ItemBean> itemList;
    /**
     * Rows of the project list. A fresh page replaces this reference with the event's own list,
     * and load-more appends to it; the row click listener reads it at click time.
     */
    private List<ProjectListEvent.ProjectListItemEvent> projectList;
    private List<DeviceListEvent.DeviceListItemEvent> deviceList;
    private List<ServiceListEvent.ServiceListItemEvent> serviceList;
    /**
     * After any fresh page arrives, only the adapter for that list is non-null, because every
     * fresh-page handler nulls all three adapters before it builds its own.
     */
    private RcvMainProjectAdapter projectAdapter;
    private RcvMainDeviceAdapter deviceAdapter;
    private RcvMainServiceAdapter serviceAdapter;
    //1是项目，2是设备，3是劳务
    private int listType = 1;
    private String isProjectType = "0";
    private String isDeviceType = "0";
    private String isServiceType = "0";
    private boolean isRefresh = false;
    /**
     * True after a load-more gesture and false after a pull-down refresh. Tab clicks do not reset
     * it. It is passed to AppUtil.finishRefresh by every response handler, so that call knows
     * which gesture is pending.
     */
    private boolean isMore = false;

    @Override
    protected void init() {
        // The lists must exist before initView runs, because initView hands itemList to the grid
        // adapter and the list handlers use the other lists.
        itemList = new ArrayList<>();
        url_list = new ArrayList<>();
        projectList = new ArrayList<>();
        deviceList = new ArrayList<>();
        serviceList = new ArrayList<>();
        // The empty-list hint stays hidden until the first list response calls setNodata.
        llNoData.setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        // Six tiles in a three-column grid give two rows: the three list screens on top and the
        // three release screens below.
        itemList.add(new ItemBean("我找项目", R.mipmap.ic_xiangmu_zhao));
        itemList.add(new ItemBean("我找设备", R.mipmap.ic_shebei_zhao));
        itemList.add(new ItemBean("我找劳务", R.mipmap.ic_laowu_zhao));
        itemList.add(new ItemBean("项目发布", R.mipmap.ic_xiangmu_fabu));
        itemList.add(new ItemBean("设备发布", R.mipmap.ic_shebei_fabu));
        itemList.add(new ItemBean("劳务发布", R.mipmap.ic_laowu_fabu));
        rcvItem.setLayoutManager(new GridLayoutManager(mContext, 3));
        RcvItemAdapter adapter = new RcvItemAdapter(mContext, itemList);
        rcvItem.setAdapter(adapter);
        // Every tile needs a login: unless LSSP reports status "1", the tap opens the login screen
        // instead.
        adapter.setItemClick(new RcvItemAdapter.onItemInterface() {
            @Override
            public void setItemClick(View view, int position, String title) {
                String loginStatus = LSSP.getLoginStatus();
                if ("1".equals(loginStatus)) {
                    switch (position) {
                        case 0:
                            // The list screens receive the tile position as a string extra, for
                            // example "0" for the first tile.
                            startActivity(new Intent(mContext, ProjectListActivity.class).putExtra("position", "" + position));
                            break;
                        case 1:
                            startActivity(new Intent(mContext, DevicesListActivity.class).putExtra("position", "" + position));
                            break;
                        case 2:
                            startActivity(new Intent(mContext, ServiceListActivity.class).putExtra("position", "" + position));
                            break;
                        case 3:
                            // The release screens are opened with an empty "id" extra.
                            startActivity(new Intent(mContext, ProjectReleaseActivity.class).putExtra("id", ""));
                            break;
                        case 4:
                            startActivity(new Intent(mContext, DevicesReleaseActivity.class).putExtra("id", ""));
                            break;
                        case 5:
                            startActivity(new Intent(mContext, ServiceReleaseActivity.class).putExtra("id", ""));
                            break;
                        // This branch is reached only for a position outside the six tiles added
                        // above.
                        default:
                            AppUtil.showToast(mContext, "暂未开放");
                            break;
                    }
                } else {
                    startActivity(new Intent(mContext, LoginOneActivity.class));
                }
            }
        });
        rcvList.setLayoutManager(new LinearLayoutManager(mContext));
        // A pull-down reloads the banner and the notice and sends fresh-page requests, with "0" as
        // the fifth argument.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            //获取轮播图接口
            new BannerAPI();
            // isMore must become false before any response arrives, because each response handler
            // passes it to finishRefresh.
            isRefresh = true;
            isMore = false;
            new NoticeAPI("1");
            // listType is only changed by the tab clicks in onViewClicked. A refresh therefore
            // reloads the tab that is currently selected.
            if (listType == 1) {
                new MainProjectListAPI("0",
                        "",
                        "1", "",
                        "0",
                        "1");
            } else if (listType == 2) {
                new MainDeviceListAPI("0",
                        "",
                        "1",
                        "",
                        "0",
                        "1");
            } else {
                new ServiceListAPI(
                        "0",
                        "",
                        "1",
                        "",
                        "0",
                        "1");
            }
        });

        // Load-more requests only the next part of the list for the current tab. The fifth
        // argument "1" is the only difference from the refresh request. No banner or notice is
        // requested.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            isMore = true;
            if (listType == 1) {
                // The list handlers treat an event whose type is not "0" as an extra page to
                // append.
                new MainProjectListAPI("0",
                        "",
                        "1", "",
                        "1",
                        "1");
            } else if (listType == 2) {
                new MainDeviceListAPI("0",
                        "",
                        "1",
                        "",
                        "1",
                        "1");
            } else {
                new ServiceListAPI(
                        "0",
                        "",
                        "1",
                        "",
                        "1",
                        "1");
            }
        });
        //获取轮播图接口
        new BannerAPI();
        new NoticeAPI("1");
        new MainProjectListAPI("0",
                "",
                "1", "",
                "0",
                "1");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSucessEvent event) {
    }

    /**
     * Reads each banner entry's attach.link into url_list and rebuilds the banner pages from it. A
     * parse failure stops the loop, so only the links read before the failure are shown; the
     * banner is still created. The click listener reads title and url from the same JSON array,
     * using the page position as the array index.
     */
    private void initViewPager(JSONArray result) {
        try {
            // Clearing first means a refresh replaces the banner pages instead of adding to them.
            url_list.clear();
            int size = result.length();
            if (size > 0) {
                for (int i = 0; i < result.length(); i++) {
                    String link = ((JSONObject) result.get(i)).getJSONObject("attach").getString("link");
                    url_list.add(link);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The indicator is 3 dp tall and gets two widths, 3 dp and 10 dp, each converted to pixels
        // by BannerUtils.dp2px.
        mBannerViewPager.setIndicatorStyle(2)
                .setIndicatorHeight(BannerUtils.dp2px(3))
                .setIndicatorWidth(BannerUtils.dp2px(3), BannerUtils.dp2px(10))
                .setHolderCreator(() -> new ImageResourceViewHolder(0, mContext))
                .create(url_list);
        // The listener keeps a reference to result, so page n opens WebViewActivity with entry n's
        // title and url. A missing key is caught here and the page does nothing.
        mBannerViewPager.setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                try {
                    JSONObject jsonObject = (JSONObject) result.get(position);
                    String title = jsonObject.getString("title");
                    String url = jsonObject.getString("url");
                    startActivity(new Intent(mContext, WebViewActivity.class).putExtra("title", title).putExtra("url", url));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Search, messages, company profile, QR code and suggestions are behind the login check. The
     * three tab labels are not; they reload the bottom list and recolor the labels.
     */
    @OnClick({R.id.tv_search, R.id.iv_msg, R.id.tv_project, R.id.tv_device, R.id.tv_service, R.id.ll_company, R.id.ll_qr_code, R.id.ll_suggest})
    public void onViewClicked(View view) {
        String loginStatus = LSSP.getLoginStatus();
        switch (view.getId()) {
            case R.id.tv_search:
                if ("1".equals(loginStatus)) {
                    startActivity(new Intent(mContext, SearchActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginOneActivity.class));
                }
                break;
            case R.id.iv_msg:
                if ("1".equals(loginStatus)) {
                    startActivity(new Intent(mContext, MyMessageActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginOneActivity.class));
                }
                break;
            case R.id.tv_project:
                // listType has to change here so that later refresh and load-more requests go to
                // this tab's list.
                listType = 1;
                // A tab click always asks for the tab's first page (fifth argument "0"), so its
                // response replaces the list and the adapter.
                new MainProjectListAPI("0",
                        "",
                        "1", "",
                        "0",
                        "1");
                // The chosen tab takes text_select_color and the other two revert to
                // gray_color_666; each tab case sets all three labels so that exactly one looks
                // selected.
                tvProject.setTextColor(getResources().getColor(R.color.text_select_color));
                tvDevice.setTextColor(getResources().getColor(R.color.gray_color_666));
                tvService.setTextColor(getResources().getColor(R.color.gray_color_666));
                break;
            case R.id.tv_device:
                listType = 2;
                new MainDeviceListAPI("0",
                        "",
                        "1",
                        "",
                        "0",
                        "1");
                tvProject.setTextColor(getResources().getColor(R.color.gray_color_666));
                tvDevice.setTextColor(getResources().getColor(R.color.text_select_color));
                tvService.setTextColor(getResources().getColor(R.color.gray_color_666));
                break;
            case R.id.tv_service:
                listType = 3;
                new ServiceListAPI(
                        "0",
                        "",
                        "1",
                        "",
                        "0",
                        "1");
                tvProject.setTextColor(getResources().getColor(R.color.gray_color_666));
                tvDevice.setTextColor(getResources().getColor(R.color.gray_color_666));
                tvService.setTextColor(getResources().getColor(R.color.text_select_color));
                break;
            case R.id.ll_company:
                if ("1".equals(loginStatus)) {
                    // Type "2" together with a fixed title opens CompanyActivity as the company
                    // profile. The notice click opens the same screen with type "1" and the
                    // notice's content.
                    startActivity(new Intent(mContext, CompanyActivity.class).putExtra("title", "公司简介").putExtra("type", "2"));
                } else {
                    startActivity(new Intent(mContext, LoginOneActivity.class));
                }
                break;
            case R.id.ll_qr_code:
                if ("1".equals(loginStatus)) {
                    startActivity(new Intent(mContext, MyQRCodeActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginOneActivity.class));
                }
                break;
            case R.id.ll_suggest:
                if ("1".equals(loginStatus)) {
                    startActivity(new Intent(mContext, SuggestionActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginOneActivity.class));
                }
                break;
        }
    }

    /**
     * Shows the "no data" layout when the given count is zero or negative and hides it otherwise:
     * for example, 0 shows it and 3 hides it.
     */
    private void setNodata(int size) {
        if (size <= 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyBannerEvent event) {
        // The dialog and the refresh are closed before the code check, so a failed banner response
        // still ends the spinner. Only code "200" rebuilds the banner.
        LoadDialog.dismiss(mContext);
        // The banner, notice and list responses each call finishRefresh, so whichever arrives
        // first ends the refresh indicator.
        AppUtil.finishRefresh(isMore, smartRefreshLayout);
        String code = event.getCode();
        if ("200".equals(code)) {
            JSONArray result = event.getResult();
            initViewPager(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticeEvent event) {
        // Only notices of type "1" are handled here; other notice events are ignored.
        String type = event.getType();
        if ("1".equals(type)) {
            AppUtil.finishRefresh(isMore, smartRefreshLayout);
            LoadDialog.dismiss(mContext);
            List<NoticeEvent.NoticeItemEvent> list = event.getList();
            int size = list.size();
            // Titles are collected in list order, so title i in the rotating view belongs to list
            // item i.
            List<String> titles = new ArrayList<>();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    String title = list.get(i).getTitle();
                    titles.add(title);
                }
            }
            // start is called even with an empty title list.
            vNotice.start(titles);
            // A new listener is set on every notice response and captures that response's list, so
            // clicks always use the latest notices.
            vNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty list has no item to open, so the click is ignored rather than
                    // calling get on it.
                    if (list.isEmpty()) {
                        return;
                    }
                    // The view's current index picks the notice being shown; its id, title and
                    // content go to CompanyActivity with type "1".
                    NoticeEvent.NoticeItemEvent itemEvent = list.get(vNotice.getIndex());
                    String content = itemEvent.getContent();
                    String title = itemEvent.getTitle();
                    String id = itemEvent.getId();
                    startActivity(new Intent(mContext, CompanyActivity.class).putExtra("id", id).putExtra("title", title).putExtra("type", "1").putExtra("content", content));
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticeErrorEvent event) {
        String type = event.getType();
        // This uses the same type filter as the notice handler. Because of the "" + prefix, a null
        // message appears as the text "null".
        if ("1".equals(type)) {
            AppUtil.finishRefresh(isMore, smartRefreshLayout);
            LoadDialog.dismiss(mContext);
            AppUtil.showToast(mContext, "" + event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainFragmentErrorEvent event) {
        // This handler doesn't check listType or the event kind. Any such error closes the dialog,
        // ends the refresh and shows the message.
        LoadDialog.dismiss(mContext);
        AppUtil.finishRefresh(isMore, smartRefreshLayout);
        AppUtil.showToast(mContext, "" + event.getMsg());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProjectListEvent event) {
        // Only project events whose getmType() is "1" reach the list here; any other value is
        // ignored.
        if (event.getmType().equals("1")) {
            LoadDialog.dismiss(mContext);
            AppUtil.finishRefresh(isMore, smartRefreshLayout);
            String type = event.getType();
            List<ProjectListEvent.ProjectListItemEvent> list = event.getList();
            // Type "0" is a fresh page: the list reference and the adapter are replaced. Any other
            // type appends, for example 10 rows plus a load-more of 10 gives 20 rows in the same
            // adapter.
            if (type.equals("0")) {
                projectList.clear();
                // After this assignment projectList is the event's own list, so later appends
                // change that object.
                projectList = list;
                if (projectAdapter != null) {
                    // All three adapters are nulled because rcvList shows only one list at a time.
                    // After this, only the adapter of the tab whose fresh page came last is
                    // non-null.
                    projectAdapter = null;
                }
                if (deviceAdapter != null) {
                    deviceAdapter = null;
                }
                if (serviceAdapter != null) {
                    serviceAdapter = null;
                }
                projectAdapter = new RcvMainProjectAdapter(mContext, R.layout.rcv_main_bottom_layout, projectList, "0");
                rcvList.setAdapter(projectAdapter);
                projectAdapter.notifyDataSetChanged();
            } else {
                // Appending needs an existing project adapter, which exists only after a fresh
                // project page has been received.
                projectList.addAll(list);
                projectAdapter.replaceData(projectList);
                projectAdapter.notifyDataSetChanged();
            }
            // The empty hint is based on the total after the replace or append, not on the size of
            // this page.
            setNodata(projectList.size());
            // The listener is set again after each response. It reads projectList when clicked, so
            // the position maps to the row now shown.
            projectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.ll_item:
                            startActivity(new Intent(mContext, ProjectInfoActivity.class).putExtra("id", projectList.get(position).getId()));
                            break;
                    }
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceListEvent event) {
        // Same flow as the project handler, but for devices. It uses the device row layout, and
        // notifyDataSetChanged runs once after either branch.
        if (event.getmType().equals("1")) {
            LoadDialog.dismiss(mContext);
            AppUtil.finishRefresh(isMore, smartRefreshLayout);
            String type = event.getType();
            List<DeviceListEvent.DeviceListItemEvent> list = event.getList();
            // A fresh device page replaces deviceList with the event's list and swaps in a new
            // adapter on rcvList.
            if (type.equals("0")) {
                deviceList.clear();
                deviceList = list;
                if (projectAdapter != null) {
                    projectAdapter = null;
                }
                if (deviceAdapter != null) {
                    deviceAdapter = null;
                }
                if (serviceAdapter != null) {
                    serviceAdapter = null;
                }
                deviceAdapter = new RcvMainDeviceAdapter(mContext, R.layout.rcv_device_item_layout, deviceList);
                rcvList.setAdapter(deviceAdapter);
            } else {
                // Load-more for devices adds the page to deviceList and gives the adapter the
                // grown list.
                deviceList.addAll(list);
                deviceAdapter.replaceData(deviceList);
            }
            setNodata(deviceList.size());
            deviceAdapter.notifyDataSetChanged();
            deviceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.ll_item:
                            // The id comes from deviceList at click time, so the tapped position
                            // must match the list the adapter now holds.
                            startActivity(new Intent(mContext, DeviceInfoActivity.class).putExtra("id", deviceList.get(position).getId()));
                            break;
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceListEvent event) {
        // Same flow for services. The list comes from getListItemEvents, and only events whose
        // getmType() is "1" are handled.
        if (event.getmType().equals("1")) {
            LoadDialog.dismiss(mContext);
            AppUtil.finishRefresh(isMore, smartRefreshLayout);
            String type = event.getType();
            List<ServiceListEvent.ServiceListItemEvent> list = event.getListItemEvents();
            if (type.equals("0")) {
                serviceList.clear();
                serviceList = list;
                if (projectAdapter != null) {
                    projectAdapter = null;
                }
                if (deviceAdapter != null) {
                    deviceAdapter = null;
                }
                if (serviceAdapter != null) {
                    serviceAdapter = null;
                }
                // The service adapter uses the same row layout as the project adapter.
                serviceAdapter = new RcvMainServiceAdapter(mContext, R.layout.rcv_main_bottom_layout, serviceList);
                rcvList.setAdapter(serviceAdapter);
            } else {
                // Appending to serviceList, then calling replaceData, keeps the adapter and the
                // click listener on one list object.
                serviceList.addAll(list);
                serviceAdapter.replaceData(serviceList);
            }
            // The empty hint again follows the total number of rows after this response.
            setNodata(serviceList.size());
            serviceAdapter.notifyDataSetChanged();
            serviceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.ll_item:
                            // Opens the service detail screen with the id of the row at the tapped
                            // position in serviceList.
                            startActivity(new Intent(mContext, ServiceInfoActivity.class).putExtra("id", serviceList.get(position).getId()));
                            break;
                    }
                }
            });
        }
    }
}
