/*
 * Loads the notice list once on open and shows it, with each row opening CompanyActivity.
 * NoticeAPI replies are broadcast on the EventBus, so both handlers drop any NoticeEvent or
 * NoticeErrorEvent whose type is not this screen's CATEGORY. The list field is shared with
 * MessageAdapter and refilled in place on each reply.
 */
package com.drarovio.capable.mycapable.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.api.NoticeAPI;
import com.drarovio.capable.mycapable.event.NoticeErrorEvent;
import com.drarovio.capable.mycapable.event.NoticeEvent;
import com.drarovio.capable.mycapable.utils.AppUtil;
import com.drarovio.capable.mycapable.view.LoadDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 我的消息: the notices, each opened in CompanyActivity as the home ticker opens one.
 */
public class MyMessageActivity extends MyBaseActivity {

    /** This screen's tag on NoticeAPI's replies, apart from the home ticker's "1" and "2". */
    private static final String CATEGORY = "3";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    /**
     * The same instance MessageAdapter draws from; it is filled only by the NoticeEvent handler,
     * so click positions index what is shown.
     */
    private final List<NoticeEvent.NoticeItemEvent> list = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        tvTitle.setText("我的消息");
        rcvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MessageAdapter(list);
        // Fired by the ll_item child registered in convert, not by a plain row click.
        adapter.setOnItemChildClickListener((BaseQuickAdapter a, View view, int position) -> {
            NoticeEvent.NoticeItemEvent item = list.get(position);
            startActivity(new Intent(mContext, CompanyActivity.class)
                    .putExtra("id", item.getId())
                    .putExtra("title", item.getTitle())
                    .putExtra("type", "1")
                    .putExtra("content", item.getContent()));
        });
        rcvList.setAdapter(adapter);
        LoadDialog.show(mContext);
        // LoadDialog stays up until a reply tagged CATEGORY arrives, success or error.
        new NoticeAPI(CATEGORY);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticeEvent event) {
        if (!CATEGORY.equals(event.getType())) {
            return;
        }
        LoadDialog.dismiss(mContext);
        // The reply replaces the whole list. With an empty reply, ll_no_data becomes visible and
        // the rows disappear.
        list.clear();
        list.addAll(event.getList());
        adapter.notifyDataSetChanged();
        llNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticeErrorEvent event) {
        if (!CATEGORY.equals(event.getType())) {
            return;
        }
        LoadDialog.dismiss(mContext);
        // The message is toasted only when AppUtil.checkCode returns false for the code. A null
        // code is sent as "null".
        if (!AppUtil.checkCode(mContext, "" + event.getCode())) {
            AppUtil.showToast(mContext, event.getMsg());
        }
    }

    /**
     * Binds only the title; the item's id and content are read from list at click time.
     */
    static class MessageAdapter extends BaseQuickAdapter<NoticeEvent.NoticeItemEvent, BaseViewHolder> {

        MessageAdapter(List<NoticeEvent.NoticeItemEvent> data) {
            super(R.layout.rcv_message_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeEvent.NoticeItemEvent item) {
            helper.setText(R.id.tv_title, item.getTitle());
            // Registers ll_item for the adapter's item-child click, which drives the listener set
            // in onCreate.
            helper.addOnClickListener(R.id.ll_item);
        }
    }
}
