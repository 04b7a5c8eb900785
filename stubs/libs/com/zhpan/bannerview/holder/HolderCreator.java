/*
 * Stand-in for BannerViewPager's holder factory (the library is not served for the support library).
 */
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
