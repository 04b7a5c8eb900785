/*
 * Runs a keyword search over one of three lists, picked by which button is tapped. Each button
 * calls a different list API with the trimmed word as its last argument. The matching EventBus
 * handler then builds a fresh adapter over the reply and gives it to show, which swaps it into the
 * RecyclerView, attaches the row click and toggles the no-data view. Service replies are only
 * taken when tagged "3", the tag this screen sends.
 */
package com.drarovio.capable.mycapable.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.activity.main.device.DeviceInfoActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectInfoActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceInfoActivity;
import com.drarovio.capable.mycapable.adapter.RcvDeviceSelectAdapter;
import com.drarovio.capable.mycapable.adapter.RcvMainServiceAdapter;
import com.drarovio.capable.mycapable.adapter.RcvProjectSelectAdapter;
import com.drarovio.capable.mycapable.api.DevicesSelectListAPI;
import com.drarovio.capable.mycapable.api.ProjectSelectListAPI;
import com.drarovio.capable.mycapable.api.ServiceSelectListAPI;
import com.drarovio.capable.mycapable.event.DeviceSelectListEvent;
import com.drarovio.capable.mycapable.event.ProjectSelectListEvent;
import com.drarovio.capable.mycapable.event.ServiceListEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * The home search box's screen: a word, then the kind to find (projects, devices or services).
 * The kind's list is asked with the word as its title, and the rows open their details. Service
 * replies are asked with mType "3", which no other screen takes.
 */
public class SearchActivity extends MyBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        tvTitle.setText("搜索");
        // No adapter is set until the first reply, so the list is blank before any search.
        rcvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @OnClick({R.id.ll_search_project, R.id.ll_search_device, R.id.ll_search_service})
    public void onViewClicked(View view) {
        // The word is read and checked before the button is looked at, so no request is sent for
        // an empty or space-only word.
        String title = etSearch.getText().toString().trim();
        if (title.isEmpty()) {
            AppUtil.showToast(mContext, "请输入搜索内容");
            return;
        }
        switch (view.getId()) {
            case R.id.ll_search_project:
                // All the filter arguments except the trailing paging value "0" and the word are
                // left empty.
                new ProjectSelectListAPI("", "", "", "0", title);
                break;
            case R.id.ll_search_device:
                new DevicesSelectListAPI("", "", "", "", "0", title);
                break;
            case R.id.ll_search_service:
                // The "3" passed here comes back as the event's mType and is what
                // onEventMainThread(ServiceListEvent) filters on.
                new ServiceSelectListAPI("", "", "", "0", "3", title);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProjectSelectListEvent event) {
        List<ProjectSelectListEvent.ProjectSelectListItemEvent> list = event.getList();
        // list is captured by the click lambda, so each row opens the id from the reply that built
        // this adapter.
        show(new RcvProjectSelectAdapter(mContext, R.layout.rcv_main_bottom_layout, list), (adapter, view, position) ->
                startActivity(new Intent(mContext, ProjectInfoActivity.class).putExtra("id", list.get(position).getId())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceSelectListEvent event) {
        List<DeviceSelectListEvent.DeviceListItemEvent> list = event.getList();
        show(new RcvDeviceSelectAdapter(mContext, R.layout.rcv_device_item_layout, list), (adapter, view, position) ->
                startActivity(new Intent(mContext, DeviceInfoActivity.class).putExtra("id", list.get(position).getId())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceListEvent event) {
        // Service list replies meant for other screens are ignored here.
        if (event.getmType().equals("3")) {
            List<ServiceListEvent.ServiceListItemEvent> list = event.getListItemEvents();
            show(new RcvMainServiceAdapter(mContext, R.layout.rcv_main_bottom_layout, list), (adapter, view, position) ->
                    startActivity(new Intent(mContext, ServiceInfoActivity.class).putExtra("id", list.get(position).getId())));
        }
    }

    /** Shows the rows that hold the word, each opening its detail, or the no-data view. */
    private void show(BaseQuickAdapter adapter, BaseQuickAdapter.OnItemChildClickListener listener) {
        // The data is checked before the adapter is attached; for an empty reply the no-data view
        // shows and the list is emptied.
        llNoData.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setOnItemChildClickListener(listener);
        // Setting a new adapter replaces any earlier results, including results of another kind.
        rcvList.setAdapter(adapter);
    }
}
