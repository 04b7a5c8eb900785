/*
 * Shows the account-and-security screen: it masks the stored phone number, opens the password
 * editor, and handles logging out. Logging out goes through a confirmation dialog. Confirming
 * shows a loading dialog and constructs OutLoginAPI, and the result comes back later as an
 * OutLoginEvent on the main thread. A success code there marks the stored login status and closes
 * the screen. The change-phone row is hidden in onCreate, so its click case only runs if that row
 * is made visible again.
 */
package com.drarovio.capable.mycapable.activity.mine.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.api.OutLoginAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.OutLoginEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSecurityActivity extends MyBaseActivity {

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
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_update_phone)
    LinearLayout llUpdatePhone;
    @BindView(R.id.ll_login_psw)
    LinearLayout llLoginPsw;
    @BindView(R.id.activity_settings)
    LinearLayout activitySettings;

    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        bind = ButterKnife.bind(this);
        tvTitle.setText("账号与安全");
        String userPhone = LSSP.getUserPhone();
        String phone = "";
        // Only an 11-character value is masked: the first three and last four characters are kept.
        // For example "12345678901" gives "123" + "****" + "8901". Any other length leaves phone
        // empty, so the row shows nothing.
        if (userPhone.length() == 11) {
            phone = userPhone.substring(0, 3) + "****" + userPhone.substring(7);
        }

        // The change-phone row is removed from the layout, so this screen offers only the password
        // and logout actions.
        llUpdatePhone.setVisibility(View.GONE);
        tvPhone.setText(phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick({R.id.ll_update_phone, R.id.ll_login_psw, R.id.tv_out_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_update_phone:
                // Type "3" is the same value MyInfoActivity sends for its phone row, so both
                // screens open the same editor mode.
                startActivity(new Intent(mContext, UpdateMyInfoActivity.class).putExtra("type", "3"));
                break;
            case R.id.ll_login_psw:
                startActivity(new Intent(mContext, UpdatePasswordActivity.class));
                break;
            case R.id.tv_out_login:
                showOutLoginAlterDialog();
                break;
        }
    }

    private void showOutLoginAlterDialog() {
        AlertDialog dialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_alter_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        dialog = builder.show();
        TextView tvTitleName = view.findViewById(R.id.tv_title_name);
        tvTitleName.setText("是否退出登录？");
        final TextView tvCancel = view.findViewById(R.id.tv_cancel);
        final TextView tvGoto = view.findViewById(R.id.tv_goto);
        tvGoto.setText("确定");
        // The anonymous click listeners below can only capture an effectively final variable, so
        // the dialog returned by builder.show() is copied here.
        final AlertDialog finalDialog = dialog;

        AppUtil.showCenterAlterDiaglog(this, dialog);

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
                LoadDialog.show(mContext);
                // The instance is not kept. The outcome arrives through onEventMainThread as an
                // OutLoginEvent, which also dismisses the loading dialog opened just above.
                new OutLoginAPI();
            }
        });

    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the UI thread, so the handler can dismiss dialogs,
     * show toasts and finish the activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OutLoginEvent event) {
        LoadDialog.dismiss(mContext);
        Long code = event.getCode();
        String msg = event.getMsg();
        AppUtil.showToast(mContext, msg);
        // The server message is toasted for every outcome. Only when checkCode returns false and
        // the code is exactly 200 is the login status set to "-1" and the screen closed. Any other
        // code leaves the user on this screen.
        if (!AppUtil.checkCode(mContext, "" + code)) {
            if (code == 200) {
                LSSP.setLoginStatus("-1");
                finish();
            }
        }
    }
}
