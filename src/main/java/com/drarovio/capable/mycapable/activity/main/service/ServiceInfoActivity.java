/*
 * Shows the details of one service listing whose id arrives in the launching intent under the
 * extra name "id". initView starts the detail request, asks for the device position and wires two
 * image lists to their adapters. The detail reply arrives on the main thread as a
 * ServiceDetailEvent and fills the text views and image lists. The device position arrives
 * separately through setMyPosition. Both paths store coordinates in shared fields and compute the
 * distance only when both pairs are non-zero, so whichever arrives second writes the distance. The
 * phone icon opens a confirm dialog that dials the stored number.
 */
package com.drarovio.capable.mycapable.activity.main.service;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.drarovio.capable.mycapable.api.ServiceDetailsAPI;
import com.drarovio.capable.mycapable.event.ServiceDetailErrorEvent;
import com.drarovio.capable.mycapable.event.ServiceDetailEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.utils.FullyGridLayoutManager;
import com.drarovio.capable.mycapable.utils.PositionUtils;
import com.drarovio.capable.mycapable.view.LoadDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class ServiceInfoActivity extends MyBaseActivity implements PositionUtils.Position {

    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right_txt)
    TextView tvRightTxt;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_service)
    CircleImageView ivService;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.tv_service_title)
    TextView tvServiceTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rcv_picture_i)
    RecyclerView rcvPictureI;
    @BindView(R.id.tv_representative_project)
    TextView tvRepresentativeProject;
    @BindView(R.id.ll_representative_project)
    LinearLayout llRepresentativeProject;
    @BindView(R.id.rcv_picture_ii)
    RecyclerView rcvPictureIi;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    private Unbinder bind;
    private String TAG = "ServiceInfoActivity";
    private RcvDetailImgAdapter RcvAdapterI;
    private RcvDetailImgAdapter RcvAdapterIi;
    /**
     * Device coordinates from setMyPosition; 0 means not yet known, and the distance is skipped
     * while either is 0.
     */
    private double myLat = 0;
    private double myLng = 0;
    /**
     * Listing coordinates parsed from the detail reply; an empty string becomes 0, which also
     * blocks the distance calculation.
     */
    private double dlat = 0;
    private double dlng = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_info);
        // Binding must follow setContentView so the annotated views can be found, and initView
        // uses those views right away.
        bind = ButterKnife.bind(this);
        initView();
    }

    /**
     * Backing lists given to the two image adapters in initView and filled later by the detail
     * reply.
     */
    private List<String> primaryImages;
    private List<String> detailImages;
    /**
     * Set only by a successful detail reply and read when the dial button in the confirm dialog is
     * pressed.
     */
    private String phone;

    private void initView() {
        primaryImages = new ArrayList<>();
        detailImages = new ArrayList<>();
        String id = getIntent().getStringExtra("id");
        // The object is not kept; this screen receives the detail data only through the
        // ServiceDetailEvent and ServiceDetailErrorEvent handlers below.
        new ServiceDetailsAPI(id);
        ivRight.setVisibility(View.GONE);
        ivTitleImg.setVisibility(View.GONE);
        tvTitle.setText("劳务信息");
        // The activity is passed as the Position callback, so the device coordinates come back
        // through setMyPosition.
        new PositionUtils(this, this).getPosition();
        // Primary images are laid out four per row; the detail images below are stacked
        // vertically, one per row.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mContext, 4);
        rcvPictureI.setLayoutManager(gridLayoutManager);
        RcvAdapterI = new RcvDetailImgAdapter(mContext, R.layout.adapter_image_big, primaryImages);
        rcvPictureI.setAdapter(RcvAdapterI);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvPictureIi.setLayoutManager(linearLayoutManager);
        RcvAdapterIi = new RcvDetailImgAdapter(mContext, R.layout.adapter_image_big, detailImages);
        rcvPictureIi.setAdapter(RcvAdapterIi);
        // With nested scrolling off, the detail image list does not take scroll gestures for
        // itself.
        rcvPictureIi.setNestedScrollingEnabled(false);
        rcvPictureIi.setHasFixedSize(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding once and clearing the field keeps a second onDestroy path from unbinding
        // again.
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick({R.id.iv_phone, R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        // iv_phone opens the dial confirmation and iv_left closes the screen.
        switch (view.getId()) {
            case R.id.iv_phone:
                showCallPhone();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private void showCallPhone() {
        AlertDialog dialog = null;
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.cancel();
                dialog.dismiss();
            }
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
        // Anonymous listeners can only capture effectively final locals, so the shown dialog is
        // copied into this variable.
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
                // ACTION_CALL places the call directly rather than opening the dialer, and it is
                // started only when CALL_PHONE is already granted.
                Uri uri = Uri.parse("tel:" + phone);
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                if (ActivityCompat.checkSelfPermission(ServiceInfoActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                } else {
                    startActivity(it);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceDetailEvent event) {
        // The loading dialog is closed before the code check, so it goes away on both success and
        // failure.
        LoadDialog.dismiss(mContext);
        String code = "" + event.getCode();
        // A true result from checkCode is treated as a failed reply; the views are filled only
        // when it returns false.
        if (AppUtil.checkCode(mContext, "" + code)) {

        } else {
            String userImgAttach = event.getUserImgAttach();
            String userName = event.getUserName();
            phone = event.getPhone();
            String title = event.getTitle();
            String content = event.getContent();
            String workTypeName = event.getWorkTypeName();
            String countTypeName = event.getCountTypeName();
            String primaryContent = event.getPrimaryContent();
            String position = event.getPosition();
            JSONArray primaryImgAttachObjs = event.getPrimaryImgAttachObjs();
            JSONArray imgAttachObjs = event.getImgAttachObjs();
            String lat = event.getLat();
            String lng = event.getLng();
            // Empty strings are replaced with "0" before parsing, e.g. lat "" gives dlat 0.0,
            // which later skips the distance.
            if (TextUtils.isEmpty(lat))
                lat = "0";
            dlat = Double.parseDouble(lat);
            if (TextUtils.isEmpty(lng))
                lng = "0";
            dlng = Double.parseDouble(lng);
            try {
                // setMyPosition runs the same check, so the distance appears whichever of the two
                // results comes last.
                if (myLat != 0 && myLng != 0) {
                    if (dlat != 0 & dlng != 0) {
                        String distance = AppUtil.DistanceOfTwoPoints(myLat, myLng, dlat, dlng);
                        tvDistance.setText(distance);
                    }
                }
                Glide.with(mContext).load(userImgAttach).error(R.mipmap.ic_defult_head).into(ivService);
                tvName.setText(userName);
                tvPhone.setText("联系电话：" + phone);
                tvServiceTitle.setText(title);
                tvIntroduce.setText(content);
                tvType.setText(workTypeName);
                tvPeople.setText(countTypeName);
                tvRepresentativeProject.setText(primaryContent);
                // The city name and position are joined with no separator.
                tvAddress.setText(event.getCityName() + position);
                // JSONArray.get can throw JSONException; the catch then stops filling, and
                // whatever images were already added are still shown.
                for (int i = 0; i < primaryImgAttachObjs.length(); i++) {
                    primaryImages.add(primaryImgAttachObjs.get(i).toString());
                }
                for (int i = 0; i < imgAttachObjs.length(); i++) {
                    detailImages.add(imgAttachObjs.get(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapters were built on these same list objects; the refresh runs after the try
            // so a partial parse is still displayed.
            RcvAdapterI.replaceData(primaryImages);
            RcvAdapterI.notifyDataSetChanged();
            RcvAdapterIi.replaceData(detailImages);
            RcvAdapterIi.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceDetailErrorEvent event) {
        // The error message is always shown; checkCode is called for its own effect and its result
        // is not used.
        LoadDialog.dismiss(mContext);
        AppUtil.showToast(mContext, "" + event.getMsg());
        String code = "" + event.getCode();
        if (AppUtil.checkCode(mContext, "" + code)) {
        }
    }

    @Override
    public void setMyPosition(double lat, double lng) {
        myLat = lat;
        myLng = lng;
        if (myLat != 0 && myLng != 0) {
            if (dlat != 0 & dlng != 0) {
                String distance = AppUtil.DistanceOfTwoPoints(lat, lng, dlat, dlng);
                // The view field is null after onDestroy unbinds, and a late position callback
                // would otherwise fail here.
                if (tvDistance != null) {
                    tvDistance.setText(distance);
                }
            }
        }
    }
}
