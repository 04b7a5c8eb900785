package com.drarovio.capable.mycapable.activity.main.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarovio.capable.mycapable.R;

/**
 * Binds the views of activity_buy_members to BuyMembersActivity fields. Clicks on the three cards
 * and the three payment rows all go to onViewClicked.
 */
public class BuyMembersActivity_ViewBinding implements Unbinder {
  private BuyMembersActivity target;

  /**
   * Kept so unbind can remove the click listeners set here. The typed fields on the target are
   * cleared separately.
   */
  private View viewIvCardI;
  private View viewIvCardIi;
  private View viewIvCardIii;
  private View viewLlPayWechat;
  private View viewLlPayAil;
  private View viewLlPayApple;

  /**
   * Searches from the window's decor view, so it must run after setContentView. onCreate calls
   * ButterKnife.bind right after it.
   */
  @UiThread
  public BuyMembersActivity_ViewBinding(BuyMembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyMembersActivity_ViewBinding(final BuyMembersActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type. The
    // quoted text names the field in that error.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleImg = Utils.findRequiredViewAsType(source, R.id.iv_title_img, "field 'ivTitleImg'", ImageView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_type_title, "field 'tvTypeTitle'", TextView.class);
    View view;
    // Clickable views are found once, cast for the target field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_card_i, "field 'ivCardI' and method 'onViewClicked'");
    target.ivCardI = Utils.castView(view, R.id.iv_card_i, "field 'ivCardI'", ImageView.class);
    viewIvCardI = view;
    // DebouncingOnClickListener shares one flag across all bound views. A click that arrives
    // before the previous click's reset has run is dropped, even on a different card or button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPriceI = Utils.findRequiredViewAsType(source, R.id.tv_price_i, "field 'tvPriceI'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.llPriceI = Utils.findRequiredViewAsType(source, R.id.ll_price_i, "field 'llPriceI'", LinearLayout.class);
    target.tvPriceDayI = Utils.findRequiredViewAsType(source, R.id.tv_price_day_i, "field 'tvPriceDayI'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_card_ii, "field 'ivCardIi' and method 'onViewClicked'");
    target.ivCardIi = Utils.castView(view, R.id.iv_card_ii, "field 'ivCardIi'", ImageView.class);
    viewIvCardIi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPriceIi = Utils.findRequiredViewAsType(source, R.id.tv_price_ii, "field 'tvPriceIi'", TextView.class);
    target.llPriceIi = Utils.findRequiredViewAsType(source, R.id.ll_price_ii, "field 'llPriceIi'", LinearLayout.class);
    target.tvPriceDayIi = Utils.findRequiredViewAsType(source, R.id.tv_price_day_ii, "field 'tvPriceDayIi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_card_iii, "field 'ivCardIii' and method 'onViewClicked'");
    target.ivCardIii = Utils.castView(view, R.id.iv_card_iii, "field 'ivCardIii'", ImageView.class);
    viewIvCardIii = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPriceIii = Utils.findRequiredViewAsType(source, R.id.tv_price_iii, "field 'tvPriceIii'", TextView.class);
    target.llPriceIii = Utils.findRequiredViewAsType(source, R.id.ll_price_iii, "field 'llPriceIii'", LinearLayout.class);
    target.tvPriceDayIii = Utils.findRequiredViewAsType(source, R.id.tv_price_day_iii, "field 'tvPriceDayIii'", TextView.class);
    target.tvTxtOne = Utils.findRequiredViewAsType(source, R.id.tv_txt_one, "field 'tvTxtOne'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pay_wechat, "field 'llPayWechat' and method 'onViewClicked'");
    target.llPayWechat = Utils.castView(view, R.id.ll_pay_wechat, "field 'llPayWechat'", LinearLayout.class);
    viewLlPayWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_ail, "field 'llPayAil' and method 'onViewClicked'");
    target.llPayAil = Utils.castView(view, R.id.ll_pay_ail, "field 'llPayAil'", LinearLayout.class);
    viewLlPayAil = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_apple, "field 'llPayApple' and method 'onViewClicked'");
    target.llPayApple = Utils.castView(view, R.id.ll_pay_apple, "field 'llPayApple'", LinearLayout.class);
    viewLlPayApple = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSelectI = Utils.findRequiredViewAsType(source, R.id.iv_select_i, "field 'ivSelectI'", ImageView.class);
    target.ivSelectIi = Utils.findRequiredViewAsType(source, R.id.iv_select_ii, "field 'ivSelectIi'", ImageView.class);
    target.ivSelectIii = Utils.findRequiredViewAsType(source, R.id.iv_select_iii, "field 'ivSelectIii'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because target is already null after the first.
    BuyMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding the views after unbind.
    target.ivLeft = null;
    target.tvTitle = null;
    target.ivTitleImg = null;
    target.llTitle = null;
    target.ivRight = null;
    target.tvTypeTitle = null;
    target.ivCardI = null;
    target.tvPriceI = null;
    target.tvUnit = null;
    target.llPriceI = null;
    target.tvPriceDayI = null;
    target.ivCardIi = null;
    target.tvPriceIi = null;
    target.llPriceIi = null;
    target.tvPriceDayIi = null;
    target.ivCardIii = null;
    target.tvPriceIii = null;
    target.llPriceIii = null;
    target.tvPriceDayIii = null;
    target.tvTxtOne = null;
    target.llPayWechat = null;
    target.llPayAil = null;
    target.llPayApple = null;
    target.ivSelectI = null;
    target.ivSelectIi = null;
    target.ivSelectIii = null;

    // Each listener holds the target, so removing it drops that reference. These view fields are
    // still set here only because unbind runs at most once.
    viewIvCardI.setOnClickListener(null);
    viewIvCardI = null;
    viewIvCardIi.setOnClickListener(null);
    viewIvCardIi = null;
    viewIvCardIii.setOnClickListener(null);
    viewIvCardIii = null;
    viewLlPayWechat.setOnClickListener(null);
    viewLlPayWechat = null;
    viewLlPayAil.setOnClickListener(null);
    viewLlPayAil = null;
    viewLlPayApple.setOnClickListener(null);
    viewLlPayApple = null;
  }
}
