/*
 * Shows a titled page of rich text in a TextView. For most callers the text comes straight from
 * the intent's "content" extra. When the intent's "type" is "2", a loading dialog is shown and a
 * NoticeAPI request is made instead. Its result comes back as a NoticeEvent or a NoticeErrorEvent,
 * handled on the main thread, and either one dismisses the dialog. Both routes end in init, which
 * renders the text with RichText. onDestroy unbinds the views and clears the RichText work bound
 * to this activity.
 */
package com.drarovio.capable.mycapable.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.api.NoticeAPI;
import com.drarovio.capable.mycapable.event.NoticeErrorEvent;
import com.drarovio.capable.mycapable.event.NoticeEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;
import com.zzhoujay.richtext.RichText;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class CompanyActivity extends MyBaseActivity {

    private Unbinder bind;
    @BindView(R.id.activity_company)
    LinearLayout activityCompany;
    @BindView(R.id.tv_headline_content)
    TextView tvHeadlineContent;
    @BindView(R.id.htv)
    HtmlTextView htmlTextView;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_title_img)
    ImageView ivTitleImg;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String TAG = "CompanyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        // Binding has to follow setContentView because ButterKnife looks the ids up in the
        // inflated layout; the Unbinder is kept so onDestroy can release the views.
        bind = ButterKnife.bind(this);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        tvTitle.setText(title);
        // The HtmlTextView stays hidden on every path; all content is rendered into
        // tvHeadlineContent.
        htmlTextView.setVisibility(View.GONE);
        tvHeadlineContent.setVisibility(View.VISIBLE);

        if ("2".equals(type)) {
            // content is loaded from the server and delivered via NoticeEvent
            LoadDialog.show(mContext);
            new NoticeAPI(type);
        } else {
            String content = intent.getStringExtra("content");
            init(content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
        // Releases the rendering that init attached to this activity through bind(this).
        RichText.clear(this);
    }
    private void init(String content) {
        AppUtil.loge(TAG, content);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // RichText needs a cache directory before from() is called. noImage(true) keeps images
        // out, so only the text formatting is rendered.
        RichText.initCacheDir(this);
        RichText.from(content)
                .bind(this)
                .showBorder(false)
                .noImage(true)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(tvHeadlineContent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticeEvent event) {
        // Events whose type is not "2" are ignored, so only the result of the request made in
        // onCreate updates this screen.
        String type = event.getType();
        if ("2".equals(type)) {
            LoadDialog.dismiss(mContext);
            List<NoticeEvent.NoticeItemEvent> list = event.getList();
            // Only the first item's content is shown. With an empty list the dialog still closes
            // and the text view keeps no content.
            if (list.size() > 0) {
                init(list.get(0).getContent());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticeErrorEvent event) {
        String type = event.getType();
        if ("2".equals(type)) {
            LoadDialog.dismiss(mContext);
            // Appending "" turns a null message into the text "null" before the toast shows it.
            AppUtil.showToast(mContext, event.getMsg() + "");
        }
    }
}
