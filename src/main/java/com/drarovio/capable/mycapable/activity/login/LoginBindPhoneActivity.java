/*
 * Collects a phone number to attach to a WeChat sign-in and passes it to the SMS code screen. A
 * watcher recolours the get-code button as the field fills or empties. A tap checks the number,
 * stores it as the user account and opens LoginCodeActivity with type "3". A LoginSucessEvent
 * closes the screen once the login completes on that screen. Unlike the code path in
 * LoginOneActivity, the stored openid and unionid are not cleared here, so the code screen sends
 * them with its login request.
 */
package com.drarovio.capable.mycapable.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.LoginSucessEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.utils.CountDownTimerUtils;
import com.drarovio.capable.mycapable.utils.SoftKeyboardUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginBindPhoneActivity extends MyBaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.ll_area_code)
    LinearLayout llAreaCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.activity_login_one)
    LinearLayout activityLoginOne;
    private Unbinder bind;
    private CountDownTimerUtils countDownTimerUtils;//60秒倒计时工具类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind_phone);
        bind = ButterKnife.bind(this);
        // Counts down on the get-code button over 60000 ms in 1000 ms steps. It is started by a
        // valid tap and cancelled in onDestroy.
        countDownTimerUtils = new CountDownTimerUtils(tvGetCode, 60000, 1000);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness matters here, so a ten-digit number still turns the button blue;
                // the length check waits for the tap.
                boolean hasPhone = !TextUtils.isEmpty(s.toString());
                if (hasPhone) {
                    tvGetCode.setBackgroundResource(R.drawable.shape_blue_bg);
                } else {
                    tvGetCode.setBackgroundResource(R.drawable.shape_blue_bg2);

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimerUtils.cancel();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick({R.id.ll_area_code, R.id.tv_getCode, R.id.et_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:
                String phone = etPhone.getText().toString().trim();
                String getCode = tvGetCode.getText().toString();

                // The step runs only while the button shows its initial label; a tap while the
                // text differs does nothing.
                if ("获取验证码".equals(getCode)) {
                    // The trimmed number must be exactly 11 characters: " 13800000000 " passes
                    // after trimming, while "1380000000" is rejected with a toast.
                    if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                        AppUtil.showToast(mContext, "请正确输入您的手机号");
                        return;
                    }
                    countDownTimerUtils.start();
                    // The code screen reads the number back through LSSP.getUserAccount, so it
                    // must be saved before that activity starts.
                    LSSP.setUserAccount(phone);
                    startActivity(new Intent(mContext, LoginCodeActivity.class).putExtra("type", "3"));
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSucessEvent event) {
        // Hides the keyboard before finishing so it does not stay open over the next screen.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        finish();
    }

}
