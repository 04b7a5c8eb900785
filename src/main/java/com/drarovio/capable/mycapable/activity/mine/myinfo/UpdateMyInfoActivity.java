/*
 * Edits one profile field chosen by the "type" intent extra, with codes as in the class comment.
 * onCreate shapes the screen for that type and prefills it from LSSP. The click handler tracks the
 * sex choice in the sex field. On confirm it checks the input, shows a LoadDialog and creates an
 * UpdateUserInfoAPI with only that one field filled. onEventMainThread then takes the
 * UpdateUserInfoEvent, dismisses the dialog, and on code 200 writes the value back to LSSP and
 * closes. The type read in onCreate drives all three steps.
 */
package com.drarovio.capable.mycapable.activity.mine.myinfo;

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

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.api.UpdateUserInfoAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.UpdateUserInfoEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.AddAndSubEditText;
import com.drarovio.capable.mycapable.view.LoadDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * type:1:修改姓名
 * 2：性别
 * 3：联系电话
 */
public class UpdateMyInfoActivity extends MyBaseActivity {


    @BindView(R.id.activity_update_my_info)
    LinearLayout activityUpdateMyInfo;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.et_txt)
    AddAndSubEditText etTxt;
    @BindView(R.id.iv_i)
    ImageView ivI;
    @BindView(R.id.ll_nan)
    LinearLayout llNan;
    @BindView(R.id.tv_horizontal)
    TextView tvhorizontal;
    @BindView(R.id.iv_ii)
    ImageView ivIi;
    @BindView(R.id.ll_nv)
    LinearLayout llNv;
    @BindView(R.id.tv_comfire)
    TextView tvComfire;
    private Unbinder bind;

    /**
     * Read once in onCreate, then read again by the confirm click and the event handler to pick
     * which field is sent and which is saved.
     */
    private String type;
    /**
     * Sex code sent and saved: "1" when the first row (男) is marked, "2" for the second. Stays
     * empty unless type "2" sets it in onCreate, and it is only sent for that type.
     */
    private String sex="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_my_info);
        bind = ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        // A value matching none of the cases leaves the views as the layout inflated them.
        switch (type) {
            case "1":
                tvTitle.setText("姓名");
                etTxt.setVisibility(View.VISIBLE);
                String userName = LSSP.getUserName();
                etTxt.setText(userName);
                llNan.setVisibility(View.GONE);
                llNv.setVisibility(View.GONE);
                tvhorizontal.setVisibility(View.GONE);
                break;
            case "2":
                tvTitle.setText("性别");
                String userSex = LSSP.getUserSex();
                // Anything but exactly "男", including an empty stored value, starts on the second
                // option; e.g. stored "女" gives sex "2" and the checkmark on ivIi.
                if ("男".equals(userSex)){
                    sex="1";
                    ivI.setImageResource(R.mipmap.ic_select_sex);
                    // Resource id 0 clears the image, so only one row shows the checkmark.
                    ivIi.setImageResource(0);
                }else {
                    sex="2";
                    ivI.setImageResource(0);
                    ivIi.setImageResource(R.mipmap.ic_select_sex);
                }
                etTxt.setVisibility(View.GONE);
                llNan.setVisibility(View.VISIBLE);
                llNv.setVisibility(View.VISIBLE);
                break;
            case "3":
                tvTitle.setText("联系电话");
                etTxt.setText(LSSP.getUserPhone());
                // setFilters replaces any earlier filters, capping the phone input at 11
                // characters.
                etTxt.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(11)});
                etTxt.setVisibility(View.VISIBLE);
                llNan.setVisibility(View.GONE);
                llNv.setVisibility(View.GONE);
                tvhorizontal.setVisibility(View.GONE);
                break;
        }
        // Tapping the right-hand drawable of the AddAndSubEditText clears the field.
        etTxt.setOnDrawableRightListener(new AddAndSubEditText.OnDrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                etTxt.setText("");

            }
        });
        // Puts the cursor after the prefilled text; with empty text this is position 0.
        etTxt.setSelection(etTxt.getText().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the Unbinder after unbinding means a repeated call does nothing.
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @OnClick({R.id.iv_i,R.id.ll_nan,R.id.iv_ii,R.id.ll_nv,R.id.tv_comfire})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The icon and its row select the same option, so either view works.
            case R.id.iv_i:
            case R.id.ll_nan:
                ivI.setImageResource(R.mipmap.ic_select_sex);
                ivIi.setImageResource(0);
                sex = "1";
                break;
            case R.id.iv_ii:
            case R.id.ll_nv:
                sex = "2";
                ivI.setImageResource(0);
                ivIi.setImageResource(R.mipmap.ic_select_sex);
                break;
            case R.id.tv_comfire:
                // Read for every type; for type "2" the field is hidden and its text goes unused.
                String txt = etTxt.getText().toString();
                if ("1".equals(type)) {
                    if (!TextUtils.isEmpty(txt)){
                        LoadDialog.show(mContext);
                        // The position of the argument picks the field: the name goes second,
                        // phone third, sex fourth, and the rest are empty strings.
                        new UpdateUserInfoAPI("", txt, "", "");
                    }else {
                        AppUtil.showToast(mContext,"请输入您的姓名");
                    }
                } else if ("2".equals(type)) {
                    LoadDialog.show(mContext);
                    // The sex choice always holds "1" or "2" here, so no check is needed before
                    // sending.
                    new UpdateUserInfoAPI("", "", "", sex);
                } else{
                    if (!TextUtils.isEmpty(txt)){
                        LoadDialog.show(mContext);
                        new UpdateUserInfoAPI("", "", txt, "");
                    }else {
                        AppUtil.showToast(mContext,"请输入您的联系电话");
                    }
                }
                break;
        }

    }

    /**
     * ThreadMode.MAIN has EventBus deliver this on the main thread, so views and dialogs can be
     * touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserInfoEvent event) {
        LoadDialog.dismiss(mContext);
        Long code = event.getCode();
        String msg = event.getMsg();
        AppUtil.showToast(mContext, msg);
        // When AppUtil.checkCode returns true, the handler stops after the toast, with no save and
        // no finish.
        if (AppUtil.checkCode(mContext, code + "")) {
            return;
        }
        // Any code other than 200 leaves the screen open with the message already shown.
        if (code == 200) {
            // The saved value is the field's text at reply time, trimmed.
            String input = etTxt.getText().toString().trim();
            switch (type){
                case "1":
                    LSSP.setUserName(input);
                    break;
                case "2":
                    // Maps the code back to the stored text: "1" becomes 男, anything else 女.
                    if ("1".equals(sex)){
                        LSSP.setUserSex("男");
                    }else {
                        LSSP.setUserSex("女");
                    }
                    break;
                case "3":
                    LSSP.setUserPhone(input);
                    break;
            }
            finish();
        }
    }
}
