/*
 * Stand-in for ScreenAdapterTools (not served by any registry): scales the sizes of a view tree by
 * the screen's width over the design width. The design width is the manifest meta-data
 * "designwidth" (in pixels); without it the screen's own width is the design, and nothing changes.
 */
package com.yatoooon.screenadaptation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

public class ScreenAdapterTools {

    private static ScreenAdapterTools instance;
    private float scale = 1f;

    public static void init(Context context) {
        instance = new ScreenAdapterTools();
        instance.reset(context);
    }

    public static ScreenAdapterTools getInstance() {
        if (instance == null) {
            instance = new ScreenAdapterTools();
        }
        return instance;
    }

    public void reset(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int designWidth = screenWidth;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getInt("designwidth", 0) > 0) {
                designWidth = info.metaData.getInt("designwidth");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        scale = designWidth > 0 ? (float) screenWidth / designWidth : 1f;
    }

    public void loadView(View view) {
        if (view == null || scale == 1f) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = Math.round(params.width * scale);
            }
            if (params.height > 0) {
                params.height = Math.round(params.height * scale);
            }
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                loadView(group.getChildAt(i));
            }
        }
    }
}
