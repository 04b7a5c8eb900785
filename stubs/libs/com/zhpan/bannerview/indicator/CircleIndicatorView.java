/*
 * Stand-in for BannerViewPager's circle indicator (the library is not served for the support
 * library). The app only places it in a layout.
 */
package com.zhpan.bannerview.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CircleIndicatorView extends View {

    public CircleIndicatorView(Context context) {
        super(context);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
