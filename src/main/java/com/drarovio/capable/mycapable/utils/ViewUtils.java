package com.drarovio.capable.mycapable.utils;

import android.app.Activity;

import com.drarovio.capable.mycapable.base.IBasicActivity;

/**
 * Sets up an IBasicActivity before its views are bound: its content view and its title.
 */
public class ViewUtils {

    public static void initActivity(Activity activity) {
        if (!(activity instanceof IBasicActivity)) {
            return;
        }
        IBasicActivity basic = (IBasicActivity) activity;
        if (basic.getContentResId() != IBasicActivity.NO_CONTENT) {
            activity.setContentView(basic.getContentResId());
        }
        if (basic.getTitleResId() != IBasicActivity.NO_TITLE) {
            activity.setTitle(basic.getTitleResId());
        }
    }
}
