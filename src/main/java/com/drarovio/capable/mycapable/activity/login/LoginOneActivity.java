/*
 * Main login screen offering SMS-code login, password login and WeChat sign-in. loginType switches
 * the form between code mode (1) and password mode (-1), and watchers on both fields recolour the
 * main button. A tap on that button either passes the phone number to LoginCodeActivity or sends
 * an MD5-hashed password login with type "1". WeChat sign-in sends an auth request; the profile
 * event stores the WeChat ids and calls the WeChat login, and a 400 error opens
 * LoginBindPhoneActivity to attach a phone. A type "1" LoginEvent stores the tokens and posts
 * LoginSucessEvent, which closes this screen together with the other subscribing login screens.
 */
package com.drarovio.capable.mycapable.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.drarovio.capable.mycapable.LsApp;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.api.LoginAPI;
import com.drarovio.capable.mycapable.api.LoginWechatAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.LoginErrorEvent;
import com.drarovio.capable.mycapable.event.LoginEvent;
import com.drarovio.capable.mycapable.event.LoginSucessEvent;
import com.drarovio.capable.mycapable.event.WXEventBean;
import com.drarovio.capable.mycapable.event.WXLoginErrorEvent;
import com.drarovio.capable.mycapable.event.WXLoginEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.utils.CountDownTimerUtils;
import com.drarovio.capable.mycapable.utils.MD5Utils;
import com.drarovio.capable.mycapable.utils.SoftKeyboardUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginOneActivity extends MyBaseActivity {

    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.ll_area_code)
    LinearLayout llAreaCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_see_i)
    ImageView ivSee;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.tv_horizontal)
    TextView tvHorizontal;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.activity_login_one)
    LinearLayout activityLoginOne;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_switch_login)
    TextView tvSwitchLogin;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;

    private Unbinder bind;
    private int loginType = 1;//1:验证码登录，-1：密码登录
    private CountDownTimerUtils countDownTimerUtils;//60秒倒计时工具类
    private String TAG = "LoginOneActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_one);
        bind = ButterKnife.bind(this);

        // Prefills the last saved account and puts the cursor at its end. The button is made blue
        // directly because setText runs before the watcher below is added, so the watcher never
        // sees this text.
        String userAccount = LSSP.getUserAccount();
        if (!TextUtils.isEmpty(userAccount)) {
            etPhone.setText(userAccount);
            tvGetCode.setBackgroundResource(R.drawable.shape_blue_bg);
            etPhone.setSelection(userAccount.length());
        }

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In code mode a phone alone is enough; otherwise both phone and password must be
                // non-empty. The colour is only a hint, since the tap handler repeats its own
                // checks.
                String password = etPassword.getText().toString();
                boolean hasPhone = !TextUtils.isEmpty(s.toString());

                if (loginType == 1 && hasPhone) {
                    tvGetCode.setBackgroundResource(R.drawable.shape_blue_bg);
                } else {
                    if (hasPhone && !TextUtils.isEmpty(password)) {
                        tvGetCode.setBackgroundResource(R.drawable.shape_blue_bg);
                    } else {
                        tvGetCode.setBackgroundResource(R.drawable.shape_blue_bg2);
                    }
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasPassword = !TextUtils.isEmpty(s.toString());
                String phone = etPhone.getText().toString();
                // In password mode a non-empty password alone turns the button blue; in the other
                // case both fields must be filled.
                if (loginType == -1 && hasPassword) {
                    tvGetCode.setBackgroundResource(R.drawable.shape_blue_bg);
                } else {
                    if (hasPassword && !TextUtils.isEmpty(phone)) {
                        tvGetCode.setBackgroundResource(R.drawable.shape_blue_bg);
                    } else {
                        tvGetCode.setBackgroundResource(R.drawable.shape_blue_bg2);
                    }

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

    @OnClick({R.id.iv_see_i, R.id.tv_getCode, R.id.tv_switch_login, R.id.tv_wechat, R.id.iv_wechat, R.id.et_phone})
    public void onViewClicked(View view) {
        // Read once for all branches and not trimmed, so spaces count towards the 11-character
        // check below.
        String phone = etPhone.getText().toString();
        String pw = etPassword.getText().toString();
        switch (view.getId()) {
            case R.id.iv_see_i:
                int passwordLength = etPassword.getText().toString().trim().length();
                // showPassword_i true means this tap reveals the password, and each branch flips
                // the flag. Resetting the selection keeps the cursor at the end after the
                // transformation method is swapped.
                if (showPassword_i) {
                    ivSee.setImageResource(R.mipmap.ic_sees);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //显示密码
                    etPassword.setSelection(passwordLength);
                    showPassword_i = !showPassword_i;
                } else {
                    ivSee.setImageResource(R.mipmap.ic_no_see);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                    etPassword.setSelection(passwordLength);
                    showPassword_i = !showPassword_i;
                }
                break;
            case R.id.iv_wechat:
            case R.id.tv_wechat:
                // loginType keeps the code or password mode shown, for when WeChat comes to nothing.
                WXLogin();
                break;
            case R.id.tv_getCode:

                String txtCode = tvGetCode.getText().toString();

                // Both checks run before loginType is looked at, so an empty phone or one that is
                // not 11 characters reaches neither request.
                if (TextUtils.isEmpty(phone)) {
                    AppUtil.showToast(mContext, "请输入您的手机号");
                    return;
                }
                if (phone.length() != 11) {
                    AppUtil.showToast(mContext, "请正确输入您的手机号");
                    return;
                }

                // Any loginType other than 1 takes the password path.
                if (loginType == 1) {

                    // Continues only while the button shows the code label, which tv_switch_login
                    // sets when returning to code mode.
                    if (txtCode.equals("获取验证码")) {
                        // LoginCodeActivity sends LSSP.getOpenid and getUnionid with the code.
                        // Clearing them here means a plain code login carries no ids left over
                        // from an earlier WeChat attempt.
                        LSSP.setUnionid("");
                        LSSP.setOpenid("");
                        LSSP.setUserAccount(phone);
                        // loginType + "" gives "1" here; the code screen only logs this extra.
                        startActivity(new Intent(mContext, LoginCodeActivity.class).putExtra("type", loginType + ""));
                    }
                } else {
                    if (TextUtils.isEmpty(pw)) {
                        AppUtil.showToast(mContext, "请输入密码");
                        return;
                    }
                    // The password is hashed with MD5Utils and only the hash is passed on. The
                    // final "1" is the type accepted by the LoginEvent and LoginErrorEvent
                    // handlers below.
                    String passWord = MD5Utils.encode(pw);
                    new LoginAPI("1", phone, passWord, null, null, null, "1");
                }
                break;
            case R.id.tv_switch_login:
                // The button is recoloured at once because the watchers react only to text edits,
                // not to a mode change. Password mode needs both fields filled; code mode needs
                // only the phone.
                if (loginType == 1) {//验证码登录
                    loginType = -1;//密码登录
                    llPassword.setVisibility(View.VISIBLE);
                    tvHorizontal.setVisibility(View.VISIBLE);
                    tvGetCode.setText("登录");
                    tvSwitchLogin.setText("验证码登录");
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pw)) {
                        tvGetCode.setBackgroundResource(R.drawable.shape_blue_bg2);
                    } else {
                        tvGetCode.setBackgroundResource(R.drawable.shape_blue_bg);
                    }
                } else {

                    loginType = 1;//验证码登录
                    llPassword.setVisibility(View.GONE);
                    tvHorizontal.setVisibility(View.GONE);
                    tvGetCode.setText("获取验证码");
                    tvSwitchLogin.setText("密码登录");
                    if (TextUtils.isEmpty(phone)) {
                        tvGetCode.setBackgroundResource(R.drawable.shape_blue_bg2);
                    } else {
                        tvGetCode.setBackgroundResource(R.drawable.shape_blue_bg);
                    }
                }
                break;
        }
    }

    //微信登录
    private void WXLogin() {

        // With no API object the tap does nothing; with no WeChat client installed, a toast says
        // so. Otherwise an auth request with the userinfo scope is sent.
        if (LsApp.getApi() != null) {
            if (!LsApp.getApi().isWXAppInstalled()) {
                AppUtil.showToast(mContext, "您的设备未安装微信客户端");

            } else {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "app_wechat";
                LsApp.getApi().sendReq(req);

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXEventBean event) {
        String nickName = event.getNickName();
        String sex = event.getSex();
        String city = event.getCity();
        event.getProvince();
        event.getCountry();
        String headimgurl = event.getHeadimgurl();
        String openid = event.getOpenid();
        String unionid = event.getUnionid();
        // The WeChat head, name and ids are stored before the WeChat login call, so a later
        // bind-phone code login can send the same openid and unionid. The dialog stays up until
        // the WXLoginEvent or WXLoginErrorEvent handler dismisses it.
        LSSP.setUserHead(headimgurl);
        LSSP.setUserName(nickName);
        LSSP.setOpenid(openid);
        LSSP.setUnionid(unionid);
        LoadDialog.show(mContext, "验证中...");
        new LoginWechatAPI(nickName, sex, city, headimgurl, openid, unionid);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXLoginEvent event) {
        // Only closes the dialog and shows the nickname; this handler stores no tokens and does
        // not finish the screen.
        LoadDialog.dismiss(mContext);
        AppUtil.showToast(mContext, event.getNickName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXLoginErrorEvent event) {
        LoadDialog.dismiss(mContext);
        // The Long code is unboxed for the comparison with 400. That value opens the bind-phone
        // screen, which then logs in by SMS code with the stored WeChat ids; other codes only show
        // the message.
        Long code = event.getCode();
        AppUtil.showToast(mContext, event.getMsg());
        if (code == 400) {
            startActivity(new Intent(mContext, LoginBindPhoneActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSucessEvent event) {
        // Posted by this class's LoginEvent handler and by LoginCodeActivity, so a successful
        // password or code login closes this screen.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        String type = event.getType();
        // Only the password request uses type "1"; code logins report "3" and are stored by
        // LoginCodeActivity.
        if ("1".equals(type)) {
            AppUtil.showToast(mContext, "登陆成功");
            String access_token = event.getAccess_token();
            String refresh_token = event.getRefresh_token();
            String token_type = event.getToken_type();
            String user_id = event.getUser_id();
            String user_name = event.getUser_name();
            LSSP.setAccessToken(access_token);
            LSSP.setRefreshToken(refresh_token);
            LSSP.setTokenType(token_type);
            LSSP.setUserId(user_id);
            LSSP.setUserName(user_name);
            LSSP.setLoginStatus("1");
            EventBus.getDefault().post(new LoginSucessEvent());

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginErrorEvent event) {
        String type = event.getType();
        // Errors tagged with another type are left to LoginCodeActivity.
        if ("1".equals(type)) {
            LoadDialog.dismiss(mContext);
            AppUtil.showToast(mContext, event.getMsg());
        }

    }

    /**
     * Starts true, so the first tap on the eye icon reveals the password.
     */
    private boolean showPassword_i = true;

}
