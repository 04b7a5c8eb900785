/*
 * Lets the user change the login password, or set a first one when LSSP returns no password.
 * onCreate picks the mode from that stored value and records it in updateType. In set mode it
 * hides two rows and the labels tvPI and tvPIi, leaving etPassword as the only input used. The
 * click handler toggles masking on each field. On confirm it checks the inputs for the current
 * mode and then creates an UpdatePasswordAPI with values passed through MD5Utils.encode.
 * onEventMainThread handles the UpdatePasswordEvent, and on code 200 saves the password to LSSP
 * and closes. It reads updateType again to know which field holds the new password.
 */
package com.drarovio.capable.mycapable.activity.mine.myinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.api.UpdatePasswordAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.UpdatePasswordEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.utils.MD5Utils;
import com.drarovio.capable.mycapable.utils.SoftKeyboardUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdatePasswordActivity extends MyBaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_see)
    ImageView ivSee;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.tv_comfire)
    TextView tvComfire;
    @BindView(R.id.tv_txt)
    TextView tvTxt;
    @BindView(R.id.tv_p_i)
    TextView tvPI;
    @BindView(R.id.et_password_i)
    EditText etPasswordI;
    @BindView(R.id.iv_see_i)
    ImageView ivSeeI;
    @BindView(R.id.tv_p_ii)
    TextView tvPIi;
    @BindView(R.id.et_password_ii)
    EditText etPasswordIi;
    @BindView(R.id.iv_see_ii)
    ImageView ivSeeIi;
    @BindView(R.id.ll_password_ll)
    LinearLayout llPasswordLl;
    private Unbinder bind;
    /**
     * Each flag is true when the next click on its eye icon should reveal its field. Each of the
     * three fields has its own flag, so toggling one leaves the others alone.
     */
    private boolean showPassword_i = true;
    private boolean showPassword_ii = true;
    private boolean showPassword = true;
    private String updateType = "0";   //0:修改密码 2：设置密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        bind = ButterKnife.bind(this);
        String password = LSSP.getPassword();
        // TextUtils.isEmpty treats both null and "" as no password, so either one gives set mode.
        if (TextUtils.isEmpty(password)){
            llPassword.setVisibility(View.GONE);
            llPasswordLl.setVisibility(View.GONE);
            etPassword.setHint("请输入密码");
            tvPI.setVisibility(View.GONE);
            tvPIi.setVisibility(View.GONE);
            tvTxt.setText("密码");
            // onCreate only ever assigns "0" or "2", so the confirm branch always matches one of
            // its two cases.
            updateType = "2";
            tvTitle.setText("设置登录密码");
        }else {
            updateType = "0";
            tvTitle.setText("修改登录密码");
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

    @OnClick({R.id.iv_see_i, R.id.iv_see_ii, R.id.iv_see,R.id.tv_comfire})
    public void onViewClicked(View view) {
        // Length of whichever field is being toggled, used to put the cursor back at its end.
        int passwordLength;
        switch (view.getId()) {
            case R.id.iv_see:
                passwordLength = etPassword.getText().toString().length();
                // HideReturnsTransformationMethod shows plain text and
                // PasswordTransformationMethod masks it. The icon changes to match, and the flag
                // flips in both branches.
                if (showPassword) {
                    ivSee.setImageResource(R.mipmap.ic_sees);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Restores the cursor to the end after the transformation is swapped.
                    etPassword.setSelection(passwordLength);
                    showPassword =  !showPassword;
                } else {
                    ivSee.setImageResource(R.mipmap.ic_no_see);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setSelection(passwordLength);
                    showPassword =  !showPassword;
                }
                break;
            // Same toggle for etPasswordI, using showPassword_i.
            case R.id.iv_see_i:
                passwordLength = etPasswordI.getText().toString().length();
                if (showPassword_i) {
                    ivSeeI.setImageResource(R.mipmap.ic_sees);
                    etPasswordI.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPasswordI.setSelection(passwordLength);
                    showPassword_i =  !showPassword_i;
                } else {
                    ivSeeI.setImageResource(R.mipmap.ic_no_see);
                    etPasswordI.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPasswordI.setSelection(passwordLength);
                    showPassword_i =  !showPassword_i;
                }
                break;
            // Same toggle for etPasswordIi, using showPassword_ii.
            case R.id.iv_see_ii:
                passwordLength = etPasswordIi.getText().toString().length();
                if (showPassword_ii) {
                    ivSeeIi.setImageResource(R.mipmap.ic_sees);
                    etPasswordIi.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPasswordIi.setSelection(passwordLength);
                    showPassword_ii =  !showPassword_ii;
                } else {
                    ivSeeIi.setImageResource(R.mipmap.ic_no_see);
                    etPasswordIi.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPasswordIi.setSelection(passwordLength);
                    showPassword_ii =  !showPassword_ii;
                }
                break;

            case R.id.tv_comfire:
                // In mode "0" etPassword holds the old password; in mode "2" it holds the only,
                // new one, despite the variable name.
                String etOldPassword = etPassword.getText().toString().trim();
                // The account comes from LSSP and goes into the second argument of the request in
                // both modes.
                String userAccount = LSSP.getUserAccount();
                // Checks run in order and stop at the first failure with a toast: old empty, new
                // empty, confirm empty, mismatch, then too short.
                if ("0".equals(updateType)) {
                    String etNewPassword = etPasswordI.getText().toString().trim();
                    String etSurePassword = etPasswordIi.getText().toString().trim();
                    if (TextUtils.isEmpty(etOldPassword)) {
                        AppUtil.showToast(mContext, "请输入原密码");
                        return;
                    }
                    if (TextUtils.isEmpty(etNewPassword)) {
                        AppUtil.showToast(mContext, "请输入密码");
                        return;
                    }
                    if (TextUtils.isEmpty(etSurePassword)) {
                        AppUtil.showToast(mContext, "请再次输入密码");
                        return;
                    }
                    if (!etNewPassword.equals(etSurePassword)){
                        AppUtil.showToast(mContext, "两次输入的密码不一致");
                        return;
                    }
                    // The two entries already match, so this length check covers the new password
                    // too; e.g. "abc1234" (7 characters) is refused and "abc12345" (8) passes.
                    if (etSurePassword.length() < 8){
                        AppUtil.showToast(mContext, "密码至少为八位数");
                        return;
                    }
                    // Argument order is old hash, account, new hash, mode, then an empty string.
                    new UpdatePasswordAPI(MD5Utils.encode(etOldPassword), userAccount, MD5Utils.encode(etSurePassword), updateType, "");
                }else  if ("2".equals(updateType)){
                    if (TextUtils.isEmpty(etOldPassword)) {
                        AppUtil.showToast(mContext, "请输入密码");
                        return;
                    }
                    // Set mode uses the same minimum of eight characters after trimming; e.g. "
                    // abc123 " trims to 6 and is refused.
                    if (etOldPassword.length() < 8){
                        AppUtil.showToast(mContext, "密码至少为八位数");
                        return;
                    }
                    // In set mode the single password goes in the first slot and the new-password
                    // slot is left empty.
                    new UpdatePasswordAPI(MD5Utils.encode(etOldPassword), userAccount, "", updateType, "");
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdatePasswordEvent event) {

        Long code = event.getCode();
        String msg = event.getMsg();
        // Shown for every reply, before checkCode or the code test decides anything else.
        AppUtil.showToast(mContext, msg);

        // When AppUtil.checkCode returns true, the handler returns without saving or closing.
        if (AppUtil.checkCode(mContext, code + "")) {
            return;
        }
        // Only 200 counts as success; other codes leave the inputs as typed so the user can retry.
        if (code == 200) {
            // Hides the keyboard before finish so it does not stay up over the previous screen.
            SoftKeyboardUtil.hideSoftKeyboard(this);
            // Changing keeps the new password; setting a first one has it in the only field.
            LSSP.setPassword(("0".equals(updateType) ? etPasswordI : etPassword).getText().toString());
            // Closes only after the LSSP write, so the stored password is updated before the user
            // leaves.
            finish();
        }
    }
}
