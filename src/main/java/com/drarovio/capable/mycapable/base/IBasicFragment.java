/*
 * BasicFrg inflates the getContentResId layout and hands the new view to initView.
 */
package com.drarovio.capable.mycapable.base;

import android.view.View;

public interface IBasicFragment {

    /**
     * 获取内容
     */
    int getContentResId();

    /**
     * 初始化Fragment的布局View
     */
    void initView(View view);


}
