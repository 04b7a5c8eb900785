/*
 * Verifies a phone login with an SMS code. On create it reads the phone number stored by the
 * previous screen, requests a code and opens the keyboard. A GetTellLoginCodeEvent then either
 * starts a 60-second countdown or brings back the resend button. When the CodeEditText reports
 * four characters, the code is sent as a login with type "3". A matching LoginEvent stores the
 * returned tokens and posts LoginSucessEvent, which closes this screen and the other login screens
 * that subscribe to it. The countdown shares the static midTime and the fields timer, task and
 * secondsLeft between a Timer thread and the UI thread.
 */
package com.drarovio.capable.mycapable.activity.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.api.GetTelLoginCodeAPI;
import com.drarovio.capable.mycapable.api.LoginAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.GetTellLoginCodeEvent;
import com.drarovio.capable.mycapable.event.LoginErrorEvent;
import com.drarovio.capable.mycapable.event.LoginEvent;
import com.drarovio.capable.mycapable.event.LoginSucessEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.utils.SoftKeyboardUtil;
import com.drarovio.capable.mycapable.view.CodeEditText;
import com.drarovio.capable.mycapable.view.LoadDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginCodeActivity extends MyBaseActivity implements CodeEditText.OnTextFinishListener {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.activity_login_code)
    LinearLayout activityLoginCode;
    @BindView(R.id.et_sms_code)
    CodeEditText etCode;
    private Unbinder bind;
    private String TAG = "LoginCodeActivity";
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        bind = ButterKnife.bind(this);
        // The extra is "1" from the code-login screen and "3" from the phone-binding screen; here
        // it is only logged.
        type = getIntent().getStringExtra("type");
        etCode.setOnTextFinishListener(this);
        tvPhone.setText("验证码已发送至 +86 " + LSSP.getUserAccount());
        Log.e(TAG, "onCreate: " + type);
        // The loading dialog stays up until the GetTellLoginCodeEvent handler dismisses it.
        LoadDialog.show(mContext);
        new GetTelLoginCodeAPI(LSSP.getUserAccount());

        AppUtil.showSoftInputFromWindow(this, etCode);

    }

    @Override
    public void onTextFinish(CharSequence text, int length) {
        // Called on each report from CodeEditText, but a login is sent only at exactly four
        // characters. The openid and unionid read from LSSP are empty after a plain code-login
        // start and hold the WeChat ids on the bind-phone path.
        if (length == 4) {
            String code = text.toString();
            // The last argument "3" is the type that the LoginEvent and LoginErrorEvent handlers
            // below accept.
            new LoginAPI("0", LSSP.getUserAccount(), "", code, LSSP.getOpenid(), LSSP.getUnionid(), "3");
        }
    }

    @OnClick({R.id.ll_sms_code, R.id.tv_getCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:
                // Resending reuses the stored phone number and shows the dialog again until the
                // reply event arrives.
                LoadDialog.show(mContext);
                new GetTelLoginCodeAPI(LSSP.getUserAccount());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so no further ticks post UI updates after the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    Timer timer;
    TimerTask task;
    /**
     * Static, so its value outlives this instance. It is set to 60 before each countdown and
     * decremented on the Timer thread.
     */
    public static long midTime;
    long secondsLeft;
    private boolean isOkey = true;

    /**
     * Reuses the Timer if one is still alive and schedules a task that runs at once and then every
     * 1000 ms. Each tick decrements midTime and computes secondsLeft on the Timer thread, then
     * passes the view updates to runOnUiThread, because views may only change on the main thread.
     */
    public void startCountdown() {
        if (timer == null) {
            timer = new Timer();
        }

        task = new TimerTask() {
            @Override
            public void run() {
                midTime -= 1;
                // Worked example: midTime starts at 60, and the first tick at delay 0 makes it 59
                // and shows "59秒…". After 60 ticks it is 0, secondsLeft is 0, and the resend
                // button returns.
                secondsLeft = midTime % 60L;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // At zero the resend button comes back and the Timer is dropped; any
                            // positive value hides the button and shows the seconds left.
                            if (secondsLeft <= 0) {
                                isOkey = true;
                                tvTime.setText("");
                                tvGetCode.setVisibility(View.VISIBLE);
                                if (timer != null) {
                                    // A cancelled java.util.Timer cannot schedule again. It is
                                    // dropped here so that startCountdown builds a new one next time.
                                    timer.cancel();
                                    timer = null;
                                }
                                if (task != null) {
                                    task = null;
                                }
                            } else {
                                isOkey = false;
                                tvGetCode.setVisibility(View.GONE);
                                tvTime.setText(secondsLeft + "秒后重新获取验证码");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        };

        timer.schedule(task, 0, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetTellLoginCodeEvent event) {
        LoadDialog.dismiss(mContext);
        Long code = event.getCode();
        AppUtil.showToast(mContext, event.getMsg());
        if (200 == code) {
            tvGetCode.setVisibility(View.GONE);
            // Set before startCountdown because the first tick runs immediately and decrements it.
            midTime = 60;
            startCountdown();
        } else {
            tvTime.setText("");
            tvGetCode.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        String type = event.getType();
        // Only type "3" is handled here; LoginOneActivity handles type "1" from its password
        // login. Tokens, user id, name and login status "1" are written to LSSP before
        // LoginSucessEvent is posted.
        if ("3".equals(type)) {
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
        // Errors of other types belong to the other screen. This clears the dialog that may remain
        // from a code request and shows the server message.
        if ("3".equals(type)) {
            LoadDialog.dismiss(mContext);
            AppUtil.showToast(mContext, event.getMsg());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSucessEvent event) {
        // Posted by this class's own LoginEvent handler, so a successful code login closes this
        // screen.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        finish();
    }

}
