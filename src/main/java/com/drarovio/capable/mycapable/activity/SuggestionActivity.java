/*
 * Sends one suggestion and waits for the reply on the EventBus. The contact field is prefilled
 * from LSSP.getUserAccount. A submit click checks the two fields, shows LoadDialog and starts
 * SuggestionAPI. The SuggtionEvent handler closes the dialog, then finishes on code 200 or reports
 * the failure.
 */
package com.drarovio.capable.mycapable.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.api.SuggestionAPI;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.SuggtionEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 意见反馈: sends a suggestion with a contact phone (the account's phone to start with).
 */
public class SuggestionActivity extends MyBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_phone)
    EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.bind(this);
        tvTitle.setText("意见反馈");
        // Only a starting value; the user may replace it, and the phone is read back from this
        // field when submitting.
        etPhone.setText(LSSP.getUserAccount());
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                String content = etContent.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                // The content is checked before the phone, so with both empty only the content
                // toast is shown. Both values are trimmed, so text made only of spaces counts as
                // empty.
                if (TextUtils.isEmpty(content)) {
                    AppUtil.showToast(mContext, "请输入您的意见或建议");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    AppUtil.showToast(mContext, "请输入您的联系电话");
                    return;
                }
                // The dialog stays up until onEventMainThread(SuggtionEvent) dismisses it.
                LoadDialog.show(mContext);
                new SuggestionAPI(content, phone);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuggtionEvent event) {
        LoadDialog.dismiss(mContext);
        // getCode can be null here, and the null test keeps the == 200 comparison from unboxing a
        // null.
        if (event.getCode() != null && event.getCode() == 200) {
            AppUtil.showToast(mContext, "提交成功，感谢您的反馈");
            finish();
        } else if (!AppUtil.checkCode(mContext, "" + event.getCode())) {
            AppUtil.showToast(mContext, event.getMsg());
        }
    }
}
