/*
 * Settings menu screen that routes taps to other screens and handles the logout result. onCreate
 * binds the views, sets the title and hides the right title icon. onViewClicked maps each row to
 * its destination: NewMessageActivity, AboutUsActivity, AccountSecurityActivity, or
 * WebViewActivity, which is given a title and page address as extras for the service terms and
 * privacy policy. When an OutLoginEvent with code 200 arrives, the stored login status is set to
 * "-1" and the screen closes.
 */
package com.drarovio.capable.mycapable.activity.mine.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.AboutUsActivity;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.activity.WebViewActivity;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.OutLoginEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends MyBaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_new_msg)
    LinearLayout llNewMsg;
    @BindView(R.id.activity_settings)
    LinearLayout activitySettings;
    private Unbinder bind;
    @BindView(R.id.ll_about_us)
    LinearLayout llAboutUs;
    @BindView(R.id.ll_number)
    LinearLayout llNumber;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.ll_privacy_policy)
    LinearLayout llPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        bind = ButterKnife.bind(this);
        tvTitle.setText("设置");
        ivRight.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick({R.id.ll_new_msg, R.id.ll_about_us, R.id.ll_service, R.id.ll_privacy_policy, R.id.ll_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_new_msg://新消息提醒
                startActivity(new Intent(mContext, NewMessageActivity.class));
                break;
            case R.id.ll_about_us://关于我们
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.ll_service://服务条款
                // Both legal pages reuse WebViewActivity; only the "title" and "url" extras differ
                // between this case and the next.
                startActivity(new Intent(mContext, WebViewActivity.class).putExtra("title", "服务条款").putExtra("url", "https://www.portal.example/user-use-agreement.html"));
                break;
            case R.id.ll_privacy_policy://隐私政策
                startActivity(new Intent(mContext, WebViewActivity.class).putExtra("title", "隐私政策").putExtra("url", "https://www.portal.example/secret.html"));
                break;
            case R.id.ll_number://账号安全
                startActivity(new Intent(mContext, AccountSecurityActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OutLoginEvent event) {
        Long code = event.getCode();
        String msg = event.getMsg();
        AppUtil.showToast(mContext, msg);
        // The message is toasted for every result. The login status changes only when
        // AppUtil.checkCode returns false and the code is exactly 200.
        if (AppUtil.checkCode(mContext, code + "")) {
        } else if (code == 200) {
            // Writes "-1" as the login status through LSSP, then finishes so the settings screen
            // does not stay open after logout.
            LSSP.setLoginStatus("-1");
            finish();
        }
    }

}
