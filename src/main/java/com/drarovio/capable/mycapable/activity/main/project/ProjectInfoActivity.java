/*
 * Shows one project's detail page: onCreate reads the project id from the launching Intent, sets
 * up an image list, and starts a ProjectDetailAPI request and a PositionUtils lookup of the
 * device's position. The ProjectDetailEvent handler fills the text views, the image list and the
 * contact phone. On a ProjectDetailErrorEvent the screen shows the message and opens the login
 * screen on code 401. The device position (setMyPosition) and the project position (from the
 * detail event) can arrive in either order, so both paths run the same distance check and
 * whichever comes second writes the distance. Tapping the phone icon opens a confirm dialog that
 * dials the stored number.
 */
package com.drarovio.capable.mycapable.activity.main.project;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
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
import com.drarovio.capable.mycapable.activity.login.LoginOneActivity;
import com.drarovio.capable.mycapable.adapter.RcvDetailImgAdapter;
import com.drarovio.capable.mycapable.api.ProjectDetailAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.ProjectDetailErrorEvent;
import com.drarovio.capable.mycapable.event.ProjectDetailEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.utils.FullyLinearLayoutManager;
import com.drarovio.capable.mycapable.utils.PositionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passing this activity to PositionUtils as its Position callback is what makes setMyPosition
 * receive the device coordinates.
 */
public class ProjectInfoActivity extends MyBaseActivity implements PositionUtils.Position {

    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_txt)
    TextView tvRightTxt;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.tv_project_title)
    TextView tvProjectTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.iv_project)
    CircleImageView ivProject;
    @BindView(R.id.rcv_pictures)
    RecyclerView rcvPicture;
    @BindView(R.id.activity_project_info)
    NestedScrollView activityProjectInfo;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_stage)
    TextView tvStage;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;

    private Unbinder bind;
    private String id;
    private List<String> data;
    private RcvDetailImgAdapter rcvDetailImgAdapter;
    private String TAG = "ProjectInfoActivity";
    /**
     * Device coordinates, where 0.0 on either axis means "not known yet" to the distance checks,
     * so a real position exactly on the equator or prime meridian also hides the distance.
     */
    private double myLat = 0.0, myLng = 0.0;
    /**
     * Project coordinates parsed from the detail event, under the same 0.0-means-unknown rule.
     */
    private double plat = 0.0, plng = 0.0;
    /**
     * Set only by the detail event and read when the call button is tapped.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_info);
        bind = ButterKnife.bind(this);
        // The "id" extra is the one ProjectListActivity puts in when a list row is tapped.
        id = getIntent().getStringExtra("id");
        data = new ArrayList<>();
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        // Disabling nested scrolling hands scroll gestures to the enclosing NestedScrollView, so
        // the image list scrolls with the page instead of on its own.
        rcvPicture.setNestedScrollingEnabled(false);
        rcvPicture.setLayoutManager(layoutManager);
        // The adapter starts on the empty data list, and the detail event later swaps in the
        // project's images through replaceData.
        rcvDetailImgAdapter = new RcvDetailImgAdapter(mContext, R.layout.adapter_image_big, data);
        rcvPicture.setAdapter(rcvDetailImgAdapter);
        ivRight.setVisibility(View.GONE);
        ivTitleImg.setVisibility(View.GONE);
        tvTitle.setText("项目信息");
        // The request object is not kept, and its result reaches the two event handlers below.
        new ProjectDetailAPI(id);
        new PositionUtils(this, this).getPosition();
        // The head image from LSSP.getUserHead() stays visible until the detail event loads the
        // project user's image into the same view.
        Glide.with(mContext).load(LSSP.getUserHead()).error(R.mipmap.ic_defult_head).into(ivProject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting bind to null makes unbind run at most once.
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick({R.id.iv_phone, R.id.iv_project})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_phone:
                showCallPhone();
                break;
            case R.id.iv_project:
                break;
        }
    }

    /**
     * 拨打电话
     */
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
        // The anonymous listeners need an effectively final reference, and dialog itself is
        // reassigned above.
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
                // The number comes from the most recent detail event.
                Uri uri = Uri.parse("tel:" + phone);
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                // ACTION_CALL needs the CALL_PHONE permission, which is not requested here, so
                // without it the tap only closes the dialog and no call starts.
                if (ActivityCompat.checkSelfPermission(ProjectInfoActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(it);
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProjectDetailEvent event) {
        String code = event.getCode();
        // Views are filled only when AppUtil.checkCode returns false, and code + "" passes the
        // text "null" rather than null for a missing code.
        if (!AppUtil.checkCode(mContext, code + "")) {
            String lat = event.getLat();
            String lng = event.getLng();
            // A missing or non-numeric coordinate leaves the project's position unknown (0.0).
            try {
                plat = Double.parseDouble(lat);
                plng = Double.parseDouble(lng);
            } catch (NullPointerException | NumberFormatException e) {
                plat = plng = 0.0;
            }
            // Both positions must be non-zero, so if setMyPosition already stored the device
            // position, this is where the distance first appears.
            if (0.0 != myLat && 0.0 != myLng && 0.0 != plat && 0.0 != plng) {
                String twoPoints = AppUtil.DistanceOfTwoPoints(myLat, myLng, plat, plng);
                tvDistance.setText(twoPoints);
            }
            // The field now refers to the event's list, and the adapter receives the same list.
            data = event.getImgAttachObjs();
            rcvDetailImgAdapter.replaceData(data);
            rcvDetailImgAdapter.notifyDataSetChanged();
            String userName = event.getUserName();
            phone = event.getPhone();
            tvName.setText(userName);
            Glide.with(this).load(event.getUserImgAttach()).error(R.mipmap.ic_defult_head).into(ivProject);
            tvPhone.setText("联系电话：" + phone);
            tvProjectTitle.setText(event.getTitle());
            tvIntroduce.setText(event.getContent());
            tvContent.setText(event.getItemTypeName());
            tvStage.setText(event.getItemStageName());
            // City name and position are joined directly, with no separator.
            tvAddress.setText(event.getCityName() + event.getPosition());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProjectDetailErrorEvent event) {
        AppUtil.showToast(mContext, event.getMsg());
        // After the message toast, a 401 code opens LoginOneActivity while this activity stays
        // open underneath.
        if (event.getCode() == 401) {
            startActivity(new Intent(mContext, LoginOneActivity.class));
        }
    }


    @Override
    public void setMyPosition(double lat, double lng) {
        myLat = lat;
        myLng = lng;
        // Same check as in the detail handler, so if the project detail arrived first, this
        // callback writes the distance.
        if (0.0 != myLat && 0.0 != myLng && 0.0 != plat && 0.0 != plng) {
            String twoPoints = AppUtil.DistanceOfTwoPoints(myLat, myLng, plat, plng);
            // The callback can come after onDestroy has unbound the views, which ButterKnife sets
            // to null, so text is set only while tvDistance is still bound.
            if (null != tvDistance) {
                tvDistance.setText(twoPoints);
            }
        }
    }
}
