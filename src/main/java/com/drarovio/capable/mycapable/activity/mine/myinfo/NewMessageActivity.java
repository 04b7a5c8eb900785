/*
 * Shows a notification settings screen with four on/off switches and gives a short vibration when
 * it opens. onCreate inflates the layout and binds the views through ButterKnife. initView then
 * prepares each switch and attaches a listener that only logs changes, and onCreate fetches the
 * vibrator last. Clicks on the switches go to onViewClicked, which flips the clicked switch and,
 * for the fourth one, starts or cancels vibration. onDestroy releases the ButterKnife bindings.
 */
package com.drarovio.capable.mycapable.activity.mine.myinfo;

import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.suke.widget.SwitchButton;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;

public class NewMessageActivity extends MyBaseActivity {

    private String TAG = "NewMessageActivity";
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
    @BindView(R.id.sb_i)
    SwitchButton sbI;
    @BindView(R.id.ll_new_msg_notify)
    LinearLayout llNewMsgNotify;
    @BindView(R.id.activity_settings)
    LinearLayout activitySettings;
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroy can clear the view bindings.
     */
    private Unbinder bind;
    @BindView(R.id.sb_ii)
    SwitchButton sbIi;
    @BindView(R.id.sb_iii)
    SwitchButton sbIii;
    @BindView(R.id.sb_iv)
    SwitchButton sbIv;
    @BindView(R.id.ll_number)
    LinearLayout llNumber;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.ll_privacy_policy)
    LinearLayout llPrivacyPolicy;
    /**
     * Set in onCreate and read in onViewClicked, which checks it for null before each use.
     */
    private Vibrator vib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        // Binding must follow setContentView because the annotated fields are looked up in the
        // inflated layout; tvTitle and the switches are null before this call.
        bind = ButterKnife.bind(this);
        tvTitle.setText("新消息提醒");

        initView();

        // The 70 ms pulse on the next line runs once each time the screen is created.
        vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vib.vibrate(70);
    }

    private boolean bsb_i = false;

    private void initView() {
        // Each of the four switches gets the same sequence: forced checked, toggled with
        // animation, toggled again without animation, then shadow and enable effects turned on.
        // The listener is attached last, so none of these setup changes reach the log.
        sbI.setChecked(true);
        sbI.toggle();//switch state
        sbI.toggle(false);//switch without animation
        sbI.setShadowEffect(true);
        sbI.setEnabled(true);
        sbI.setEnableEffect(true);
        sbI.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e(TAG, "onCheckedChanged: sbI:" + isChecked);
            }
        });

        sbIi.setChecked(true);
        sbIi.toggle();//switch state
        sbIi.toggle(false);//switch without animation
        sbIi.setShadowEffect(true);
        sbIi.setEnabled(true);
        sbIi.setEnableEffect(true);
        sbIi.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e(TAG, "onCheckedChanged:sbIi " + isChecked);
            }
        });

        sbIii.setChecked(true);
        sbIii.toggle();//switch state
        sbIii.toggle(false);//switch without animation
        sbIii.setShadowEffect(true);
        sbIii.setEnabled(true);
        sbIii.setEnableEffect(true);
        sbIii.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e(TAG, "onCheckedChanged:sbIii " + isChecked);
            }
        });

        sbIv.setChecked(true);
        sbIv.toggle();//switch state
        sbIv.toggle(false);//switch without animation
        sbIv.setShadowEffect(true);
        sbIv.setEnabled(true);
        sbIv.setEnableEffect(true);
        sbIv.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e(TAG, "onCheckedChanged:sbIv " + isChecked);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checking for null and then resetting to null keeps a second onDestroy call from
        // unbinding twice, which ButterKnife rejects with an exception.
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick({R.id.sb_i, R.id.sb_ii, R.id.sb_iii, R.id.sb_iv})
    public void onViewClicked(View view) {
        // Each case reads the clicked switch's current checked state and sets the opposite, so one
        // click moves a switch from on to off or from off to on.
        switch (view.getId()) {
            case R.id.sb_i:
                if (sbI.isChecked()) {
                    sbI.setChecked(false);
                } else {
                    sbI.setChecked(true);
                }
                break;
            case R.id.sb_ii:
                if (sbIi.isChecked()) {
                    sbIi.setChecked(false);
                } else {
                    sbIi.setChecked(true);
                }
                break;
            case R.id.sb_iii:
                if (sbIii.isChecked()) {
                    sbIii.setChecked(false);
                } else {
                    sbIii.setChecked(true);
                }
                break;
            case R.id.sb_iv:
                if (sbIv.isChecked()) {
                    // For the fourth switch the vibrator follows the new state: turning it off
                    // cancels any running vibration, and turning it on gives the same 70 ms pulse
                    // as onCreate.
                    sbIv.setChecked(false);
                    if (vib != null)
                        vib.cancel();
                } else {
                    sbIv.setChecked(true);
                    if (vib != null)
                        vib.vibrate(70);
                }
                break;
        }
    }
}
