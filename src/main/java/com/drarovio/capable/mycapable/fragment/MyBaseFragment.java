package com.drarovio.capable.mycapable.fragment;

import android.content.Context;
import android.view.View;

import com.drarovio.capable.mycapable.base.BasicFrg;

/**
 * Parent of the two tabs: BasicFrg inflates getLayoutId(), binds it and then calls init().
 */
public abstract class MyBaseFragment extends BasicFrg {

    protected Context mContext;

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    public int getContentResId() {
        return getLayoutId();
    }

    @Override
    public void initView(View view) {
        mContext = getActivity();
        init();
    }
}
