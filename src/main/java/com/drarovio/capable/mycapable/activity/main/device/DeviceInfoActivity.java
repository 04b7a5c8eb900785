/*
 * Shows the details of one device and lets the user call its contact number. onCreate reads the
 * "id" extra, shows a loading dialog, issues a DeviceDetailAPI request, prepares the picture list
 * and asks PositionUtils for the user's location. The main-thread subscribers below handle the
 * answer: a DeviceDetailEvent fills the views and pictures, and a DeviceDetailErrorEvent shows a
 * message. The location callback and the detail event can arrive in either order, so both check
 * whether the distance can be computed. The phone number stored by the detail event is what the
 * call dialog dials.
 */
package com.drarovio.capable.mycapable.activity.main.device;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.adapter.RcvDetailImgAdapter;
import com.drarovio.capable.mycapable.api.DeviceDetailAPI;
import com.drarovio.capable.mycapable.event.DeviceDetailErrorEvent;
import com.drarovio.capable.mycapable.event.DeviceDetailEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.utils.FullyLinearLayoutManager;
import com.drarovio.capable.mycapable.utils.PositionUtils;
import com.drarovio.capable.mycapable.view.LoadDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements PositionUtils.Position so that setMyPosition receives the user's coordinates once
 * PositionUtils has them.
 */
public class DeviceInfoActivity extends MyBaseActivity implements PositionUtils.Position{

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
    @BindView(R.id.iv_device)
    CircleImageView ivDevice;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.rcv_picture)
    RecyclerView rcvPicture;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_device_brand)
    TextView tvDeviceBrand;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.activity_project_info)
    NestedScrollView activityProjectInfo;
    @BindView(R.id.tv_device_spec)
    TextView tvDeviceSpec;
    /**
     * Holds the ButterKnife binding so onDestroy can release it.
     */
    private Unbinder bind;

    private RcvDetailImgAdapter adapter;
    /**
     * Image sources for the picture list; the adapter is built on this same list and the detail
     * event appends to it.
     */
    private List<String> data;
    private String TAG = "DeviceInfoActivity";

    /**
     * Set only by a successful detail event; the dial button reads it when the user confirms the
     * call.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        bind = ButterKnife.bind(this);
        data = new ArrayList<>();
        // Sent unchanged to DeviceDetailAPI; DevicesListActivity puts the selected item's id under
        // this key.
        String id = getIntent().getStringExtra("id");

        ivRight.setVisibility(View.GONE);
        ivTitleImg.setVisibility(View.GONE);
        tvTitle.setText("设备信息");

        // Both event subscribers dismiss this dialog, whether the request succeeds or fails.
        LoadDialog.show(mContext);
        // The instance is not kept; the outcome is handled by the two onEventMainThread
        // subscribers.
        new DeviceDetailAPI(id);

        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Nested scrolling is off so the enclosing NestedScrollView scrolls the pictures with the
        // rest of the page instead of the list scrolling on its own.
        rcvPicture.setNestedScrollingEnabled(false);
        rcvPicture.setScrollingTouchSlop(3);
        rcvPicture.setLayoutManager(layoutManager);
        adapter = new RcvDetailImgAdapter(mContext,R.layout.adapter_image_big,data);
        rcvPicture.setAdapter(adapter);

        // The activity is passed both as the context and as the Position callback that receives
        // setMyPosition.
        new PositionUtils(this,this).getPosition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset let unbind run at most once.
        if(bind!=null){
            bind.unbind();
            bind = null;
        }
    }

    /**
     * Only iv_phone has a branch; a click on iv_title_img matches no case and does nothing.
     */
    @OnClick({R.id.iv_phone, R.id.iv_title_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_phone:
                showCallPhone();
                break;
        }
    }

    /**
     * Inflates pop_alter_layout into an AlertDialog. Cancel closes it. Dial closes it and starts
     * an ACTION_CALL to the stored phone, but only when CALL_PHONE is already granted; otherwise
     * it returns without calling and without asking for the permission.
     */
    private void showCallPhone() {
        AlertDialog dialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_alter_layout, null);
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(mContext);
        alterDiaglog.setView(view);
        dialog = alterDiaglog.show();
        TextView tvTitleName = view.findViewById(R.id.tv_title_name);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvGoto = view.findViewById(R.id.tv_goto);
        tvTitleName.setText("是否拨打电话？");
        tvCancel.setText("取消");
        tvGoto.setText("拨打");
        // The anonymous listeners can capture only effectively final locals, and dialog is
        // reassigned above, so a final copy is taken.
        AlertDialog finalDialog = dialog;
        AppUtil.showCenterAlterDiaglog(mContext, dialog);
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

                Uri uri = Uri.parse("tel:" + phone);
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                // ACTION_CALL requires the CALL_PHONE runtime permission; starting it without that
                // permission throws a SecurityException.
                if (ActivityCompat.checkSelfPermission(DeviceInfoActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(it);
            }
        });
    }

    /**
     * If AppUtil.checkCode returns true, only the loading dialog is dismissed. Otherwise the
     * fields of the event are copied into the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceDetailEvent event) {
        LoadDialog.dismiss(mContext);
        String code = event.getCode();
        if (AppUtil.checkCode(mContext, code + "")) {
        } else {
            String userImgAttach = event.getUserImgAttach();
            String userName = event.getUserName();
            phone = event.getPhone();
            String cost = event.getCost();
            String content = event.getContent();
            String deviceTypeName = event.getDeviceTypeName();
            String deviceMakeName = event.getDeviceMakeName();
            String deviceSpecName = event.getDeviceSpecName();
            String factoryDate = event.getFactoryDate();
            String position = event.getPosition();
            String remarks = event.getRemarks();
            String lat = event.getLat();
            String lng = event.getLng();

            // An empty latitude becomes "0" so that parseDouble does not throw on it; the distance
            // check then treats 0.0 as unknown. Any other non-numeric text still throws a
            // NumberFormatException.
            if(TextUtils.isEmpty(lat)){
                lat = 0+"";
            }
            dlat = Double.parseDouble(lat);

            if(TextUtils.isEmpty(lng)){
                lng = 0+"";
            }
            dlng = Double.parseDouble(lng);

            // Every operand is a plain comparison, so the non-short-circuit & gives the same
            // result as &&. If the user's position has not arrived yet, myLat is 0.0 and this is
            // skipped; setMyPosition fills the distance later. A coordinate of exactly 0 also
            // counts as missing.
            if(myLat!=0.0 & myLng!=0.0 & dlat!=0.0 & dlng!=0.0){
                String distance = AppUtil.DistanceOfTwoPoints(myLat, myLng, dlat, dlng);
                tvDistance.setText(distance);
            }

            String title = event.getTitle();
            JSONArray imgAttachObjs = event.getImgAttachObjs();


            Log.e(TAG, "onEventMainThread: " + title);

            // If loading the avatar fails, the default head image is shown.
            Glide.with(mContext).load(userImgAttach)
                    .error(R.mipmap.ic_defult_head).into(ivDevice);
            tvName.setText(userName);
            tvPhone.setText("联系电话：" + phone);
            // For example, cost "200" and a fee-way name "per day" display as "¥ 200 per day".
            tvPrice.setText("¥ " + cost + " " + event.getFeeWayName());
            tvIntroduce.setText(content);//简介
            tvType.setText(deviceTypeName);//设备类型
            // Both the sort label and the type label show deviceTypeName.
            tvSort.setText(deviceTypeName);//设备分类
            tvDeviceBrand.setText(deviceMakeName);//设备品牌
            tvYear.setText(factoryDate);//工厂日期
            // The city name and position are joined with no separator between them.
            tvAddress.setText(event.getCityName() + position);
            tvRemarks.setText(remarks);
            tvDeviceSpec.setText(deviceSpecName);

            // The string form of each array element is appended after any entries data already
            // holds.
            try {
                for (int i = 0; i < imgAttachObjs.length(); i++) {
                    String img = imgAttachObjs.get(i).toString();
                    Log.e(TAG, "onEventMainThread: " + img);
                    data.add(img);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter is handed the same list it was built with, then told to redraw.
            adapter.replaceData(data);
            adapter.notifyDataSetChanged();


        }
    }

    /**
     * Dismisses the loading dialog and always toasts the server message, whatever the code is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceDetailErrorEvent event) {
        LoadDialog.dismiss(mContext);
        Long code = event.getCode();
        AppUtil.showToast(mContext, event.getMsg());
        if (AppUtil.checkCode(mContext, code + "")) {
        }
    }

    /**
     * The user's own position, set by setMyPosition; 0.0 means it is not known yet.
     */
    private double myLat = 0.0;
    private double myLng = 0.0;

    /**
     * The device's position, parsed in the detail event; 0.0 means it is unknown or missing.
     */
    private double dlat = 0.0;
    private double dlng = 0.0;

    @Override
    public void setMyPosition(double lat, double lng) {
        myLat = lat;
        myLng = lng;
        if(myLat!=0.0 & myLng!=0.0 & dlat!=0.0 & dlng!=0.0){
            String distance = AppUtil.DistanceOfTwoPoints(lat, lng, dlat, dlng);
            if(tvDistance!=null){
                tvDistance.setText(distance);
            }
        }
    }


}
