/*
 * Hosts the home and mine fragments in one container and swaps them from a two-tab bar. Both
 * fragments are added in a single transaction when the activity is created, so each keeps its
 * views and state between switches. select shows one, hides the other and recolours the two tab
 * labels to match; every tab click goes through it.
 */
package com.drarovio.capable.mycapable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.drarovio.capable.mycapable.activity.MyBaseActivity;
import com.drarovio.capable.mycapable.fragment.MainFragment;
import com.drarovio.capable.mycapable.fragment.MineFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * The launcher: the home and mine tabs behind a bottom bar. Both fragments stay added; a tab
 * switch shows one and hides the other.
 */
public class MainActivity extends MyBaseActivity {

    @BindView(R.id.tv_tab_main)
    TextView tvTabMain;
    @BindView(R.id.tv_tab_mine)
    TextView tvTabMine;

    private Unbinder bind;
    private Fragment mainFragment;
    private Fragment mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bind = ButterKnife.bind(this);
        mainFragment = new MainFragment();
        mineFragment = new MineFragment();
        // Both fragments are added to fl_content, and mineFragment is hidden in the same commit,
        // so only home is visible at first. Later switches only show or hide and never add again.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, mainFragment)
                .add(R.id.fl_content, mineFragment)
                .hide(mineFragment)
                .commit();
        // Also sets the first tab colours: main in colorPrimary, mine in gray_color_999.
        select(true);
    }

    @OnClick({R.id.tv_tab_main, R.id.tv_tab_mine})
    public void onViewClicked(android.view.View view) {
        // Only the two tab ids are bound here, so a click that is not tv_tab_main must be
        // tv_tab_mine and selects the mine tab.
        select(view.getId() == R.id.tv_tab_main);
    }

    private void select(boolean main) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each call commits its own transaction, so pressing the tab that is already selected just
        // shows and hides the same pair again.
        if (main) {
            transaction.show(mainFragment).hide(mineFragment);
        } else {
            transaction.show(mineFragment).hide(mainFragment);
        }
        transaction.commit();
        int selected = getResources().getColor(R.color.colorPrimary);
        int normal = getResources().getColor(R.color.gray_color_999);
        tvTabMain.setTextColor(main ? selected : normal);
        tvTabMine.setTextColor(main ? normal : selected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is set in onCreate; the check covers a destroy that comes before ButterKnife.bind
        // has run.
        if (bind != null) {
            bind.unbind();
        }
    }
}
