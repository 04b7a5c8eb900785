/*
 * Shows the status of two memberships, device and labour service, as opened or not, and routes
 * taps by that status. Both statuses are read again from LSSP in onResume and kept in fields, so
 * initData and the click handler see the same values, and a change made on a screen opened from
 * here is shown on return. Unopened taps go to BuyMembersActivity with "type" naming the
 * membership and "visible" set to "2". Opened taps go to OpenedMemberActivity with the same type.
 */
package com.drarovio.capable.mycapable.activity.mine.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.activity.main.member.BuyMembersActivity;
import com.drarovio.capable.mycapable.db.LSSP;

public class MyMembersActivity extends MyBaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_member_i)
    ImageView ivMemberI;
    @BindView(R.id.tv_member_i)
    TextView tvMemberI;
    @BindView(R.id.rl_member_i)
    RelativeLayout rlMemberI;
    @BindView(R.id.tv_horizontal)
    TextView tvHorizontal;
    @BindView(R.id.iv_member_ii)
    ImageView ivMemberIi;
    @BindView(R.id.tv_member_ii)
    TextView tvMemberIi;
    @BindView(R.id.rl_member_ii)
    RelativeLayout rlMemberIi;
    @BindView(R.id.activity_my_members)
    LinearLayout activityMyMembers;

    private Unbinder bind;
    /**
     * Cached copies of the stored statuses, refreshed on every resume. Only "0" means not opened.
     */
    private String deviceStatus;
    private String labourServiceStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_members);
        bind = ButterKnife.bind(this);
        tvTitle.setText("我的会员");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading in onResume rather than onCreate keeps the display and the click routing current
        // after returning from a purchase screen.
        deviceStatus = LSSP.getDeviceStatus();
        labourServiceStatus = LSSP.getlabourServiceStatus();
        initData();
    }

    private void initData() {
        // The literal is on the left, so a null status does not throw and, like any value other
        // than "0", is shown as opened.
        if ("0".equals(deviceStatus)) { // 0 未开通，其他为已开通
            ivMemberI.setImageResource(R.mipmap.ic_no_device_members);
            tvMemberI.setText("未开通");
            tvMemberI.setTextColor(getResources().getColor(R.color.gray_color_ad));
        } else {
            tvMemberI.setText("已开通");
            tvMemberI.setTextColor(getResources().getColor(R.color.txt_yellow_i));
            ivMemberI.setImageResource(R.mipmap.ic_device_members);
        }

        // Same rule as the device membership, applied to the labour service status with its own
        // icons.
        if ("0".equals(labourServiceStatus)) {
            tvMemberIi.setText("未开通");
            tvMemberIi.setTextColor(getResources().getColor(R.color.gray_color_ad));
            ivMemberIi.setImageResource(R.mipmap.ic_no_service_members);
        } else {
            tvMemberIi.setText("已开通");
            tvMemberIi.setTextColor(getResources().getColor(R.color.txt_yellow_i));
            ivMemberIi.setImageResource(R.mipmap.ic_service_member);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick({R.id.rl_member_i, R.id.rl_member_ii})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_member_i:
                // The check repeats the one in initData on the same field, so the screen opened
                // always matches the displayed state. For example, deviceStatus "0" opens
                // BuyMembersActivity with type "1", while "1" opens OpenedMemberActivity with type
                // "1".
                if ("0".equals(deviceStatus)) {
                    startActivity(new Intent(mContext, BuyMembersActivity.class)
                            .putExtra("type", "1")
                            .putExtra("visible", "2"));
                } else {
                    startActivity(new Intent(mContext, OpenedMemberActivity.class).putExtra("type", "1"));
                }
                break;
            case R.id.rl_member_ii:
                // Type "2" marks the labour service membership on both target screens, just as "1"
                // marks the device membership above.
                if ("0".equals(labourServiceStatus)) {
                    startActivity(new Intent(mContext, BuyMembersActivity.class)
                            .putExtra("type", "2")
                            .putExtra("visible", "2"));
                } else {
                    startActivity(new Intent(mContext, OpenedMemberActivity.class).putExtra("type", "2"));
                }
                break;
        }
    }
}
