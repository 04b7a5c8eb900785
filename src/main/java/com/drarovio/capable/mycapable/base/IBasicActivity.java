/*
 * Contract for activities: layout and title resource IDs, a view setup hook, and two negative
 * sentinel constants.
 */
package com.drarovio.capable.mycapable.base;

public interface IBasicActivity {

    /**
     * 没有内容
     */
    int NO_CONTENT = -1;
    /**
     * 没有标题
     */
    int NO_TITLE = -2;


    /**
     * 获取内容
     */
    int getContentResId();


    /**
     * 获取标题
     */
    int getTitleResId();


    /**
     * 初始化Activity的布局View
     */
    void initView();


}
