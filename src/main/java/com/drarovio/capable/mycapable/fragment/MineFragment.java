/*
 * Builds the "mine" tab, which shows the user's profile and the published, unpublished and total
 * counts for projects, devices and labour services. Each time the fragment resumes, it reads the
 * login flag from LSSP. When the flag is "1" it fills the view from LSSP values and constructs
 * UserDetailAPI and MyProjectInfoAPI; otherwise it resets the view to placeholders. EventBus
 * handlers that run on the main thread then overwrite the counts and the profile, and the profile
 * handler writes the fresh values back into LSSP. Clicks reuse whatever counts the TextViews show
 * at that moment, and any click while logged out opens the login screen.
 */
package com.drarovio.capable.mycapable.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.login.LoginOneActivity;
import com.drarovio.capable.mycapable.activity.mine.MyRecommendActivity;
import com.drarovio.capable.mycapable.activity.mine.manage.MyDeviceManageActivity;
import com.drarovio.capable.mycapable.activity.mine.manage.MyProjectManageActivity;
import com.drarovio.capable.mycapable.activity.mine.manage.MyServiceManageActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.MyInfoActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.SettingsActivity;
import com.drarovio.capable.mycapable.api.MyProjectInfoAPI;
import com.drarovio.capable.mycapable.api.UserDetailAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.BuyMenbersStatusEvent;
import com.drarovio.capable.mycapable.event.LoginSucessEvent;
import com.drarovio.capable.mycapable.event.MineFragmentErrorEvent;
import com.drarovio.capable.mycapable.event.MyProjectInfoEvent;
import com.drarovio.capable.mycapable.event.UserDetailEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment keeps no state of its own beyond its bound views; the counts live only in the nine
 * count TextViews, and the profile lives in LSSP.
 */
public class MineFragment extends MyBaseFragment {

    @BindView(R.id.iv_head_picture)
    CircleImageView ivHeadPicture;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.tv_project_release_number)
    TextView tvProjectReleaseNumber;
    @BindView(R.id.tv_project_all_number)
    TextView tvProjectAllNumber;
    @BindView(R.id.tv_project_no_release_number)
    TextView tvProjectNoReleaseNumber;
    @BindView(R.id.tv_device_release_number)
    TextView tvDeviceReleaseNumber;
    @BindView(R.id.tv_device_all_number)
    TextView tvDeviceAllNumber;
    @BindView(R.id.tv_device_no_release_number)
    TextView tvDeviceNoReleaseNumber;
    @BindView(R.id.tv_service_release_number)
    TextView tvServiceReleaseNumber;
    @BindView(R.id.tv_service_all_number)
    TextView tvServiceAllNumber;
    @BindView(R.id.tv_service_no_release_number)
    TextView tvServiceNoReleaseNumber;
    @BindView(R.id.ll_project_release_all)
    LinearLayout llProjectReleaseAll;
    @BindView(R.id.ll_project_release)
    LinearLayout llProjectRelease;
    @BindView(R.id.ll_project_no_release)
    LinearLayout llProjectNoRelease;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_device_release)
    LinearLayout llDeviceRelease;
    @BindView(R.id.ll_device_no_release)
    LinearLayout llDeviceNoRelease;
    @BindView(R.id.ll_device_all)
    LinearLayout llDeviceAll;
    @BindView(R.id.ll_service_release)
    LinearLayout llServiceRelease;
    @BindView(R.id.ll_service_no_release)
    LinearLayout llServiceNoRelease;
    @BindView(R.id.ll_service_release_all)
    LinearLayout llServiceReleaseAll;
    /**
     * These two icons switch between member and non-member images according to the device and
     * labour-service statuses in UserDetailEvent.
     */
    @BindView(R.id.iv_device_numbers)
    ImageView ivDeviceNumbers;
    @BindView(R.id.iv_service_numbers)
    ImageView ivServiceNumbers;
    @BindView(R.id.ll_service_manage)
    LinearLayout llServiceManage;
    /**
     * This entry starts hidden and is shown only when a UserDetailEvent arrives with a memberType
     * other than "0".
     */
    @BindView(R.id.ll_recommend)
    LinearLayout llRecomment;

    /**
     * It is hidden up front, so a logged-out user, or one whose detail event has not arrived yet,
     * never sees the recommend entry.
     */
    @Override
    protected void init() {
        llRecomment.setVisibility(View.GONE);
    }

    /**
     * The view is refreshed on every resume, not only on creation, so returning from login,
     * settings or a manage screen picks up changed LSSP values and starts fresh requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        String loginStatus = LSSP.getLoginStatus();
        initData(loginStatus);
    }

    /**
     * The parameter is the raw login flag; only the exact string "1" counts as logged in, and null
     * or any other value takes the reset branch.
     */
    private void initData(String loginStatus) {

        // The view is painted at once from cached LSSP values so it is not blank while the
        // requests are pending; the event handlers replace these values later.
        if ("1".equals(loginStatus)) {
            String userPhone = LSSP.getUserPhone();
            String userName = LSSP.getUserName();
            String userHead = LSSP.getUserHead();
            tvName.setText(userName);
            tvPhone.setText("联系电话：" + userPhone);
            Glide.with(this).load(userHead).error(R.mipmap.ic_defult_head).into(ivHeadPicture);
            // Only the API objects are constructed, and no reference is kept, so any request comes
            // from their constructors. The results reach this fragment only through the subscribed
            // event methods.
            new UserDetailAPI();
            new MyProjectInfoAPI();

        } else {
            // All nine counters are reset to "0" as well. The click handler forwards these texts
            // as extras, so stale counts from a previous account would otherwise remain visible.
            tvName.setText("用户名");
            tvPhone.setText("联系电话：");
            tvProjectReleaseNumber.setText("0");
            tvProjectAllNumber.setText("0");
            tvProjectNoReleaseNumber.setText("0");
            tvDeviceAllNumber.setText("0");
            tvDeviceNoReleaseNumber.setText("0");
            tvDeviceReleaseNumber.setText("0");
            tvServiceAllNumber.setText("0");
            tvServiceReleaseNumber.setText("0");
            tvServiceNoReleaseNumber.setText("0");
            // Loading an empty string makes Glide fall through to the error drawable, which shows
            // the default head image in place of a stale avatar.
            Glide.with(this).load("").error(R.mipmap.ic_defult_head).into(ivHeadPicture);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * The ids ll_project, ll_device and ll_service_manage act as aliases that fall through to the
     * "released" case of their group. ll_project and ll_device have no bound field here and are
     * wired by id alone.
     */
    @OnClick({R.id.rl_info, R.id.ll_project, R.id.ll_project_release, R.id.ll_project_no_release, R.id.ll_project_release_all, R.id.ll_device, R.id.ll_device_release, R.id.ll_device_no_release, R.id.ll_device_all, R.id.ll_service_manage, R.id.ll_service_release, R.id.ll_service_no_release, R.id.ll_service_release_all, R.id.ll_phone, R.id.ll_setting, R.id.ll_recommend})
    public void onViewClicked(View view) {
        // The login flag is read again on each click rather than cached, so logging out elsewhere
        // takes effect without recreating the view.
        String loginStatus = LSSP.getLoginStatus();
        if ("1".equals(loginStatus)) {
            // The counts are taken from the displayed text, not from the event. Before
            // MyProjectInfoEvent arrives they hold whatever the layout or the last update left
            // there, and those strings go unchanged into the "all", "release" and "noRelease"
            // extras.
            String projectAll = tvProjectAllNumber.getText().toString();
            String projectRelease = tvProjectReleaseNumber.getText().toString();
            String projectNoRelease = tvProjectNoReleaseNumber.getText().toString();

            String deviceAll = tvDeviceAllNumber.getText().toString();
            String deviceRelease = tvDeviceReleaseNumber.getText().toString();
            String deviceNoRelease = tvDeviceNoReleaseNumber.getText().toString();

            String serviceAll = tvServiceAllNumber.getText().toString();
            String serviceRelease = tvServiceReleaseNumber.getText().toString();
            String serviceNoRelease = tvServiceNoReleaseNumber.getText().toString();

            // Within each group, "type" selects the tab to open: "1" for released, "2" for
            // unreleased and "3" for all. For example, tapping ll_device_no_release opens
            // MyDeviceManageActivity with type "2" and the three current device counts.
            switch (view.getId()) {
                case R.id.rl_info://修改个人信息操作
                    startActivity(new Intent(mContext, MyInfoActivity.class));
                    break;
                case R.id.ll_project://前台我的工程管理进入操作
                case R.id.ll_project_release://前台我的工程管理进入操作
                    startActivity(new Intent(mContext, MyProjectManageActivity.class).putExtra("type", "1")
                            .putExtra("all", projectAll).putExtra("release", projectRelease).putExtra("noRelease", projectNoRelease));
                    break;
                case R.id.ll_project_no_release://前台我的工程管理进入操作
                    startActivity(new Intent(mContext, MyProjectManageActivity.class).putExtra("type", "2")
                            .putExtra("all", projectAll).putExtra("release", projectRelease).putExtra("noRelease", projectNoRelease));
                    break;
                case R.id.ll_project_release_all://前台我的工程管理进入操作
                    startActivity(new Intent(mContext, MyProjectManageActivity.class).putExtra("type", "3")
                            .putExtra("all", projectAll).putExtra("release", projectRelease).putExtra("noRelease", projectNoRelease));
                    break;
                case R.id.ll_device://前台我的设备管理进入操作 //我的设备已发布
                case R.id.ll_device_release://前台我的设备管理进入操作 //我的设备已发布
                    startActivity(new Intent(mContext, MyDeviceManageActivity.class).putExtra("type", "1")
                            .putExtra("all", deviceAll).putExtra("release", deviceRelease).putExtra("noRelease", deviceNoRelease));
                    break;
                case R.id.ll_device_no_release://前台我的设备管理进入操作 //我的设备未发布
                    startActivity(new Intent(mContext, MyDeviceManageActivity.class).putExtra("type", "2")
                            .putExtra("all", deviceAll).putExtra("release", deviceRelease).putExtra("noRelease", deviceNoRelease));
                    break;
                case R.id.ll_device_all://前台我的设备管理进入操作 //我的设备全部
                    startActivity(new Intent(mContext, MyDeviceManageActivity.class).putExtra("type", "3")
                            .putExtra("all", deviceAll).putExtra("release", deviceRelease).putExtra("noRelease", deviceNoRelease));
                    break;
                case R.id.ll_service_manage://前台我的劳务服务管理进入操作 //已发布
                case R.id.ll_service_release://前台我的劳务服务管理进入操作 //已发布
                    startActivity(new Intent(mContext, MyServiceManageActivity.class).putExtra("type", "1")
                            .putExtra("all", serviceAll).putExtra("release", serviceRelease).putExtra("noRelease", serviceNoRelease));
                    break;
                case R.id.ll_service_no_release://前台我的劳务服务管理进入操作 //未发布
                    startActivity(new Intent(mContext, MyServiceManageActivity.class).putExtra("type", "2")
                            .putExtra("all", serviceAll).putExtra("release", serviceRelease).putExtra("noRelease", serviceNoRelease));
                    break;
                case R.id.ll_service_release_all://前台我的劳务服务管理进入操作 //全部
                    startActivity(new Intent(mContext, MyServiceManageActivity.class).putExtra("type", "3")
                            .putExtra("all", serviceAll).putExtra("release", serviceRelease).putExtra("noRelease", serviceNoRelease));
                    break;
                case R.id.ll_phone://客服电话操作
                    showCallPhone();
                    break;
                case R.id.ll_setting://进入设置操作
                    startActivity(new Intent(mContext, SettingsActivity.class));
                    break;
                case R.id.ll_recommend:
                    startActivity(new Intent(mContext, MyRecommendActivity.class));
                    break;
                default:
                    break;
            }
        } else {
            // Every clickable id, including settings and customer-service phone, ends here when
            // the user is not logged in.
            startActivity(new Intent(mContext, LoginOneActivity.class));
        }
    }

    /**
     * 拨打电话操作
     */
    private void showCallPhone() {
        AlertDialog dialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
        }
        // The dialog content comes from a shared layout, and its title and button texts are set
        // below, after the view is attached.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_alter_layout, null);
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(mContext);
        alterDiaglog.setView(view);
        dialog = alterDiaglog.show();
        TextView tvTitleName = view.findViewById(R.id.tv_title_name);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvGoto = view.findViewById(R.id.tv_goto);

        tvTitleName.setText("是否拨打有本事客服电话？");
        tvCancel.setText("取消");
        tvGoto.setText("拨打");
        // The anonymous listeners need a final reference, and the local dialog variable is
        // reassigned above, so a copy is taken here.
        final AlertDialog finalDialog = dialog;
        // This call comes after show(); the dialog's window exists only after the dialog is shown,
        // and the centering is presumably applied to that window.
        AppUtil.showCenterAlterDiaglog(getActivity(), dialog);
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
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; the user still has to place the call.
                Uri uri = Uri.parse("tel:0123-4567890");
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
            }
        });
    }

    /**
     * 我的发布类到数目事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(MyProjectInfoEvent event) {
        // The event carries a code, a message and nine count strings; only the counts are shown.
        String code = event.getCode();
        String msg = event.getMsg();
        // Only code "401" is treated as an error and shows the message as a toast. Every other
        // code writes all nine counts, even values that are null or empty.
        if (code.equals("401")) {
            AppUtil.showToast(mContext, msg);
        } else {
            String deviceAll = event.getDeviceAll();//设备信息全部
            String devicePublish = event.getDevicePublish();//设备已发布信息全部
            String deviceUnPublish = event.getDeviceUnPublish();//设备未发布信息
            String itemAll = event.getItemAll();//工程全部的数目
            String itemPublish = event.getItemPublish();//工程已发布的数目
            String itemUnPublish = event.getItemUnPublish();//工程未发布的数目

            String labourServiceAll = event.getLabourServiceAll();  //劳务全部的数目
            String labourServicePublish = event.getLabourServicePublish();  //劳务发布到数目
            String labourServiceUnPublish = event.getLabourServiceUnPublish();  //劳务未发布到数目

            // The "item" fields from the event fill the project counters, and the "labourService"
            // fields fill the service counters.
            tvProjectAllNumber.setText(itemAll);
            tvProjectReleaseNumber.setText(itemPublish);
            tvProjectNoReleaseNumber.setText(itemUnPublish);

            tvDeviceAllNumber.setText(deviceAll);
            tvDeviceReleaseNumber.setText(devicePublish);
            tvDeviceNoReleaseNumber.setText(deviceUnPublish);

            tvServiceAllNumber.setText(labourServiceAll);
            tvServiceReleaseNumber.setText(labourServicePublish);
            tvServiceNoReleaseNumber.setText(labourServiceUnPublish);
        }
    }

    /**
     * 监听登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(LoginSucessEvent event) {
        // After a login the profile is fetched again; the reply comes back through the
        // UserDetailEvent handler, which refreshes LSSP and the header.
        new UserDetailAPI();
    }

    /**
     * 监听购买信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(BuyMenbersStatusEvent event) {
        // A purchase can change the member statuses, so the details are fetched again to update
        // the member icons and the recommend entry.
        new UserDetailAPI();
    }

    /**
     * 用户详细信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(UserDetailEvent event) {
        // The loading dialog is dismissed first, so it closes even if a later step in this handler
        // fails.
        LoadDialog.dismiss(mContext);
        String deviceStatus = event.getDeviceStatus();
        String labourServiceStatus = event.getLabourServiceStatus();
        String name = event.getName();
        String tel = event.getTel();
        String sex = event.getSex();
        String memberType = event.getMemberType();
        // Only memberType "0" hides the recommend entry; null or any other value shows it.
        if ("0".equals(memberType)) {
            llRecomment.setVisibility(View.GONE);
        } else {
            llRecomment.setVisibility(View.VISIBLE);
        }


        tvName.setText(name);
        tvPhone.setText("联系电话：" + tel);

        // A status of "0" selects the non-member image; any other value, null included, selects
        // the member image. The labour-service icon below follows the same rule.
        if ("0".equals(deviceStatus)) {
            ivDeviceNumbers.setImageResource(R.mipmap.ic_no_device_members);
        } else {
            ivDeviceNumbers.setImageResource(R.mipmap.ic_device_members);
        }
        if ("0".equals(labourServiceStatus)) {
            ivServiceNumbers.setImageResource(R.mipmap.ic_no_service_members);
        } else {
            ivServiceNumbers.setImageResource(R.mipmap.ic_service_member);
        }
        // Only sex "1" is stored as male; every other value, including null, is stored as female.
        if ("1".equals(sex)) {
            LSSP.setUserSex("男");
        } else {
            LSSP.setUserSex("女");
        }
        // These writes update the cache that initData reads on the next resume, so the header
        // shows current data before the next request returns.
        LSSP.setDeviceStatus(deviceStatus);
        LSSP.setLabourServiceStatus(labourServiceStatus);
        LSSP.setUserPhone(tel);
        LSSP.setUserAccount(event.getPhone());
        LSSP.setUserName(name);
        LSSP.setUserHead(event.getImgAttachObj());
        LSSP.setPassword(event.getPassword());
        // The avatar is loaded from the value just written to LSSP, and the default head image is
        // the fallback when loading fails.
        String userHead = LSSP.getUserHead();
        Glide.with(this).load(userHead).error(R.mipmap.ic_defult_head).into(ivHeadPicture);
    }

    /**
     * 用户详细信息错误事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(MineFragmentErrorEvent event) {
        // This error path also closes the loading dialog, so a failed detail request does not
        // leave the spinner on screen.
        LoadDialog.dismiss(mContext);
        AppUtil.showToast(mContext, event.getMsg());
    }

}
