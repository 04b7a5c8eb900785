package com.drarovio.capable.mycapable.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.activity.main.device.DevicesListActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectListActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceListActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * The home search box's screen: the app searches through its filtered lists, so this offers
 * finding projects, devices or services and opens that list (with the extras the home tiles pass).
 */
public class SearchActivity extends MyBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        tvTitle.setText("搜索");
    }

    @OnClick({R.id.ll_search_project, R.id.ll_search_device, R.id.ll_search_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search_project:
                startActivity(new Intent(mContext, ProjectListActivity.class).putExtra("position", "0"));
                break;
            case R.id.ll_search_device:
                startActivity(new Intent(mContext, DevicesListActivity.class).putExtra("position", "1"));
                break;
            case R.id.ll_search_service:
                startActivity(new Intent(mContext, ServiceListActivity.class).putExtra("position", "2"));
                break;
        }
    }
}
