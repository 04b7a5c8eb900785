/*
 * Base activity that drives creation through a fixed sequence: it sets up fade window transitions
 * on Lollipop and later, runs the platform onCreate, then calls onCreateStart and onCreateEnd. In
 * onCreateEnd, ButterKnife binding, screen adaptation, the subclass initView and EventBus
 * registration happen in that order. The registration is undone in onDestroy. Touch dispatch is
 * intercepted so that a press outside the focused EditText hides the soft keyboard. Subclasses
 * supply view setup through IBasicActivity and may override either creation hook.
 */
package com.drarovio.capable.mycapable.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.transition.TransitionInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.event.EmptyEvent;
import com.drarovio.capable.mycapable.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAct extends AppCompatActivity implements IBasicActivity {


    /**
     * Kept so that setonCreate, which runs later, can pass the same bundle to the platform
     * onCreate.
     */
    public Bundle savedInstanceState;

    /**
     * Must be set through setTextTitle before setTitle is called, since setTitle dereferences it.
     */
    public TextView textTitle;

    /**
     * Assigned only on Lollipop and later; it stays null on older devices.
     */
    public Window window;


    public void setTextTitle(TextView textTitle) {
        this.textTitle = textTitle;
    }

    public void setTitle(String title) {
        this.textTitle.setText(title);
    }

    /**
     * The platform onCreate is not called here but from setonCreate, after the window features are
     * requested; the lint suppression covers that.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        setonCreate();
    }

    @Override
    protected void onDestroy() {
        closeEventBus();
        super.onDestroy();
    }

    public void setonCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            // Window features must be requested before content is added, which is why this
            // precedes super.onCreate and the layout setup in the hooks.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            window.setAllowEnterTransitionOverlap(false);
            window.setAllowReturnTransitionOverlap(false);
            window.setExitTransition(TransitionInflater.from(this).inflateTransition(R.transition.fade));
            window.setEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.fade));
            window.setReenterTransition(TransitionInflater.from(this).inflateTransition(R.transition.fade));
        }
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        onCreateStart(savedInstanceState);
        onCreateEnd(savedInstanceState);
    }


    /**
     * 该方法在onCreateEnd之前执行
     */
    public void onCreateStart(Bundle savedInstanceState) {
        ViewUtils.initActivity(this);
    }


    /**
     * 该方法在onCreateStart之后执行，可以按需实现，包括：
     * 1、注册:ButterKnife、EventBus、屏幕适配
     * 2、初始化布局View及数据
     */
    public void onCreateEnd(Bundle savedInstanceState) {
        // ButterKnife.bind(this) finds views through the activity window, so the layout has to be
        // in place by this point; initView comes after binding so that bound fields are ready.
        initButterKnife();
        initScreenAdapter();
        initView();
        initEventBus();
    }


    /**
     * ButterKnife注册.
     */
    private void initButterKnife() {
        ButterKnife.bind(this);
    }



    /****************************
     *---------- Event ----------*
     ****************************
     */


    /**
     * EventBus注册
     */
    public void initEventBus() {
        EventBus.getDefault().register(this);
    }


    /**
     * 关闭EventBus
     */
    public void closeEventBus() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * 有订阅就必须有该方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent event) {
    }



    /*****************************
     *---------- Others ----------*
     ****************************
     */

    /**
     * 初始化屏幕适配
     */
    public void initScreenAdapter() {
        ScreenAdapterTools.getInstance().reset(this);
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
    }



    /******************************************
     *---------- 防止键盘显示后,点击其他地方不会隐藏 ----------*
     *******************************************
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press runs the keyboard check; moves and releases go straight to the window and
        // then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when v is an EditText and the touch falls strictly outside its window
     * rectangle. For example, a field at (100, 200) sized 300 by 50 spans x 100 to 400 and y 200
     * to 250, so a touch at (50, 220) returns true. As a side effect, it also requests focus on
     * the field.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();

            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;

    }


}
