package com.drarovio.capable.mycapable.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.event.EmptyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Parent of every screen: mContext, and EventBus registration for the screen's lifetime. Each
 * screen sets its own content and binds its views after super.onCreate.
 */
public abstract class MyBaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The title bar's back arrow (iv_left) closes the screen unless the screen handles it itself.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View back = findViewById(R.id.iv_left);
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(v -> finish());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 有订阅就必须有该方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent event) {
    }
}
