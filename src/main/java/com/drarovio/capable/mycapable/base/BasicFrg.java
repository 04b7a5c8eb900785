/*
 * Base fragment that inflates its layout once, caches the root view through a WeakReference and
 * returns that same view on later onCreateView calls while it is still reachable. A fresh view is
 * bound with ButterKnife, passed through screen adaptation and then handed to the subclass
 * initView; a reused view is only detached and bound again. EventBus registration spans onCreate
 * to onDestroy, while ButterKnife bindings are released in each onDestroyView.
 */
package com.drarovio.capable.mycapable.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.drarovio.capable.mycapable.event.EmptyEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasicFrg extends Fragment implements IBasicFragment {

    protected WeakReference<View> mRootView;
    public Context context;
    public LayoutInflater layoutInflater;
    private Unbinder unbinder;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // Inflation, screen adaptation and initView run only when no cached view exists or it has
        // been collected; a reused view is bound again.
        if (mRootView == null || mRootView.get() == null) {
            view = inflater.inflate(getContentResId(),null);

            initButterKnife();

            initScreenAdapter();

            initView(view);

            mRootView = new WeakReference<>(view);

        } else {
            // A cached view may still be attached to its previous container, and a view with a
            // parent cannot be added again, so it is detached first.
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent != null)
                parent.removeView(mRootView.get());
            // onDestroyView cleared the bindings.
            unbinder = ButterKnife.bind(this, mRootView.get());
        }

        return mRootView.get();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // This pairs with the unregister in onDestroy, so the fragment stays subscribed even while
        // its view is destroyed.
        initEventBus();
    }


    @Override
    public void onDestroy() {
        closeEventBus();
        super.onDestroy();
    }


    /***********************
     *---------- ButterKnife ----------*
     ***********************
     */

    private void initButterKnife() {
        ButterKnife.bind(this,view);
        // The returned Unbinder is the one onDestroyView releases.
        unbinder = ButterKnife.bind(this,view);
    }


    /****************************
     *---------- Others ----------*
     ****************************
     */

    private void initScreenAdapter() {
        ScreenAdapterTools.getInstance().loadView(view);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned on both branches of onCreateView, so it is set whenever a view was
        // created or reused.
        unbinder.unbind();
    }


    /****************************
     *---------- Event ----------*
     ****************************
     */



    /**
     * EventBus注册
     */
    private void initEventBus() {
        EventBus.getDefault().register(this);
    }


    /**
     * 关闭EventBus
     */
    private void closeEventBus() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * 有订阅就必须有该方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent event) {
    }





}
