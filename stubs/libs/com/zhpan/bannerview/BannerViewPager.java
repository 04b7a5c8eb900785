/*
 * Stand-in for BannerViewPager (the library is not served for the support library): a ViewPager
 * whose pages come from the holder creator, turning every few seconds, with its own row of
 * indicator marks and a page click listener.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends RelativeLayout {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private static final long INTERVAL = 3000;

    private final ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<T> data = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener onPageClickListener;
    private int indicatorStyle;
    private int indicatorHeight = 6;
    private int indicatorNormalWidth = 6;
    private int indicatorCheckedWidth = 12;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) {
                // Past the last page this goes back to the first page with a smooth scroll. The
                // library loops endlessly by default, so its auto-play only ever moves forward.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size(), true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    public BannerViewPager<T, VH> setIndicatorStyle(int style) {
        this.indicatorStyle = style;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorHeight(int height) {
        this.indicatorHeight = height;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorWidth(int normalWidth, int checkedWidth) {
        this.indicatorNormalWidth = normalWidth;
        this.indicatorCheckedWidth = checkedWidth;
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> creator) {
        this.holderCreator = creator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
        return this;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void create(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                VH holder = holderCreator.createViewHolder();
                View page = holder.createView(container, container.getContext(), position);
                holder.onBind(container.getContext(), data.get(position), position, data.size());
                page.setOnClickListener(v -> {
                    if (onPageClickListener != null) {
                        onPageClickListener.onPageClick(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = data.size();
        if (count < 2) {
            return;
        }
        int gap = indicatorNormalWidth;
        int total = (count - 1) * (indicatorNormalWidth + gap) + indicatorCheckedWidth;
        float x = (getWidth() - total) / 2f;
        float y = getHeight() - indicatorHeight * 4f;
        for (int i = 0; i < count; i++) {
            boolean checked = i == viewPager.getCurrentItem();
            int width = checked ? indicatorCheckedWidth : indicatorNormalWidth;
            paint.setColor(checked ? Color.WHITE : Color.argb(128, 255, 255, 255));
            if (indicatorStyle == 0) {
                canvas.drawCircle(x + width / 2f, y + indicatorHeight / 2f, indicatorHeight / 2f, paint);
            } else {
                canvas.drawRoundRect(x, y, x + width, y + indicatorHeight, indicatorHeight / 2f, indicatorHeight / 2f, paint);
            }
            x += width + gap;
        }
    }
}
