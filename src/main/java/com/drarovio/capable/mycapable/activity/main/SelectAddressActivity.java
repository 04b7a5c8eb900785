/*
 * Lets the user pick a province and then a city from two lists, and returns the choice to the
 * calling activity. On start it requests the province list with an empty code. While pCode is
 * empty, onEventMainThread fills the province list, preselects the first province and requests its
 * cities; after that, replies fill the city list. Tapping a province clears the city choice and
 * requests that province's cities, and tapping a city records its name and code. The right title
 * button returns all four values, but only after a city has been chosen.
 */
package com.drarovio.capable.mycapable.activity.main;

import android.content.Intent;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.adapter.RcvCityAdapter;
import com.drarovio.capable.mycapable.adapter.RcvProviceAdapter;
import com.drarovio.capable.mycapable.api.ProvinceListAPI;
import com.drarovio.capable.mycapable.event.ProvinceListEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectAddressActivity extends MyBaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.rcv_provice)
    RecyclerView rcvProvice;
    @BindView(R.id.rcv_city)
    RecyclerView rcvCity;
    @BindView(R.id.activity_select_address)
    LinearLayout activitySelectAddress;
    private Unbinder bind;
    /**
     * Both lists are handed to the adapters at creation and are only changed in place, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<ProvinceListEvent.ProvinceListItem> pList;
    private List<ProvinceListEvent.ProvinceListItem> cList;
    private RcvProviceAdapter pAdapter;
    private RcvCityAdapter cAdapter;
    /**
     * This is the current selection. pCode also acts as the mode flag for onEventMainThread: while
     * it is empty, the next reply is treated as the province list.
     */
    private String pName = "";
    private String pCode = "";
    private String cName = "";
    private String cCode = "";
    private String TAG = "SelectAddressActivity";
    private boolean isOneCity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        bind = ButterKnife.bind(this);
        pList = new ArrayList<>();
        cList = new ArrayList<>();

        tvTitle.setText("请选择所在位置");
        tvRight.setVisibility(View.VISIBLE);

        LoadDialog.show(mContext);

        // pCode is still empty, so this first request is for the province list; the loading dialog
        // shown above is dismissed in onEventMainThread.
        new ProvinceListAPI(pCode);

        LinearLayoutManager cityLayoutManager = new LinearLayoutManager(mContext);
        cityLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvCity.setLayoutManager(cityLayoutManager);
        cAdapter = new RcvCityAdapter(mContext, R.layout.rcv_city_layout, cList);
        rcvCity.setAdapter(cAdapter);
        cAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        ProvinceListEvent.ProvinceListItem item= cList.get(position);
                        // When an entry's city name equals the chosen province name, the district
                        // name and code are stored instead, so entries that repeat the province
                        // name still give distinct choices.
                        if (item.getCityName().equals(pName)){
                            cName=item.getDistrictName();
                            cCode=item.getDistrictCode();
                        }else {
                            cName=item.getCityName();
                            cCode=item.getCityCode();
                        }

                        // Marks only the tapped row as selected and clears the flag on every other
                        // row, so one city is highlighted at a time.
                        for (int i = 0; i < cList.size(); i++) {
                            ProvinceListEvent.ProvinceListItem listItem = cList.get(i);
                            if (position == i) {
                                listItem.setSelect(true);
                            } else {
                                listItem.setSelect(false);
                            }
                        }

                        cAdapter.notifyDataSetChanged();
                        AppUtil.showToast(mContext, cName);

                        break;
                }
            }
        });

        LinearLayoutManager provinceLayoutManager = new LinearLayoutManager(mContext);
        provinceLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvProvice.setLayoutManager(provinceLayoutManager);
        pAdapter = new RcvProviceAdapter(mContext, R.layout.rcv_provice_layout, pList);
        rcvProvice.setAdapter(pAdapter);
        pAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                    case R.id.ll_item:
                        ProvinceListEvent.ProvinceListItem item = pList.get(position);
                        pName=item.getProvinceName();
                        pCode=item.getCode();
                        // Clearing the city choice forces a new city pick. For example, choosing
                        // province B after city X of province A leaves cCode empty, and the
                        // confirm button then shows the prompt toast.
                        cName="";cCode="";
                        for (int i = 0; i < pList.size(); i++) {
                            ProvinceListEvent.ProvinceListItem listItem = pList.get(i);
                            if (position == i) {
                                listItem.setSelect(true);
                            } else {
                                listItem.setSelect(false);
                            }
                        }
                        // Empties the city list at once, so the previous province's cities are not
                        // shown while the request for the new pCode is pending.
                        cList.clear();
                        cAdapter.notifyDataSetChanged();
                        pAdapter.notifyDataSetChanged();
                        AppUtil.showToast(mContext, pName);

                        // pCode is now non-empty, so onEventMainThread puts this reply into the
                        // city list.
                        new ProvinceListAPI(pCode);
                        break;
                }
            }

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

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        // Only cCode is checked, because pCode and pName are already set once the province list
        // has arrived, and cCode stays empty until a city row is tapped after the latest province
        // tap.
        if (TextUtils.isEmpty(cCode)){
            AppUtil.showToast(mContext,"请选择城市");
        }else {
            // The extras are written onto the intent that launched this activity, and that intent
            // is returned as the result data.
            Intent intent=getIntent();
            intent.putExtra("pName",pName);
            intent.putExtra("pCode",pCode);
            intent.putExtra("cName",cName);
            intent.putExtra("cCode",cCode);
            setResult(RESULT_OK,intent);
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProvinceListEvent event) {
        String code = event.getCode();
        // The reply is used only when AppUtil.checkCode returns false; otherwise the lists and the
        // loading dialog are left as they are.
        if (!AppUtil.checkCode(mContext, code)) {
            LoadDialog.dismiss(mContext);
            if (TextUtils.isEmpty(pCode)) {
                List<ProvinceListEvent.ProvinceListItem> list = event.getList();
                pList.addAll(list);
                pAdapter.notifyDataSetChanged();

                // Preselects the first province and asks for its cities at once; pCode is now set,
                // so that reply takes the else branch.
                pCode = pList.get(0).getCode();
                pName = pList.get(0).getProvinceName();
                pList.get(0).setSelect(true);
                new ProvinceListAPI(pCode);

            } else {
                List<ProvinceListEvent.ProvinceListItem> list = event.getList();
                // Replaces the list rather than appending to it, so only the cities of the most
                // recently requested province are shown.
                cList.clear();
                cList.addAll(list);
                cAdapter.notifyDataSetChanged();
            }
        }
    }

}
