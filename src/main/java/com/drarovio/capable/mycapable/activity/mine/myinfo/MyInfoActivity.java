/*
 * Shows the user's profile summary and sends each row to its editor screen. Values are read from
 * LSSP in onResume rather than onCreate, so changes made on the screens opened here appear when
 * the user comes back. The name, sex and phone rows all open UpdateMyInfoActivity, and the "type"
 * extra ("1", "2" or "3") tells it which field to edit. The head and member rows open
 * MyHeadActivity and MyMembersActivity.
 */
package com.drarovio.capable.mycapable.activity.mine.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.view.RoundImageView;

public class MyInfoActivity extends MyBaseActivity {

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
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.img_view)
    RoundImageView imgView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.activity_my_info)
    LinearLayout activityMyInfo;
    @BindView(R.id.ll_member)
    LinearLayout llMember;

    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        bind = ButterKnife.bind(this);
        tvTitle.setText("个人信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userPhone = LSSP.getUserPhone();
        String userHead = LSSP.getUserHead();
        String userName = LSSP.getUserName();
        String userSex = LSSP.getUserSex();
        tvSex.setText(userSex);
        tvPhone.setText(userPhone);
        // TextUtils.isEmpty treats both null and "" as empty, so a user without a name is shown
        // their account instead.
        tvName.setText(TextUtils.isEmpty(userName) ? LSSP.getUserAccount() : userName);
        // The load runs on every resume, so a head changed in MyHeadActivity is picked up on
        // return. The default head image is shown if the load fails.
        Glide.with(this).load(userHead)
                .error(R.mipmap.ic_defult_head)
                .into(imgView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick({R.id.ll_member, R.id.ll_head, R.id.ll_name, R.id.ll_sex, R.id.ll_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_member:
                startActivity(new Intent(mContext, MyMembersActivity.class));
                break;
            case R.id.ll_head:
                startActivity(new Intent(mContext, MyHeadActivity.class));
                break;
            case R.id.ll_name:
                // Type "1" edits the name, "2" the sex and "3" the phone. "3" is also what
                // AccountSecurityActivity sends for its phone row.
                startActivity(new Intent(mContext, UpdateMyInfoActivity.class).putExtra("type", "1"));
                break;
            case R.id.ll_sex:
                startActivity(new Intent(mContext, UpdateMyInfoActivity.class).putExtra("type", "2"));
                break;
            case R.id.ll_phone:
                startActivity(new Intent(mContext, UpdateMyInfoActivity.class).putExtra("type", "3"));
                break;
        }
    }
}
