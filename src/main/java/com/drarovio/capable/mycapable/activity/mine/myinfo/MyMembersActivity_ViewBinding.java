package com.drarovio.capable.mycapable.activity.mine.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarovio.capable.mycapable.R;

/**
 * Binds MyMembersActivity's views to its fields and sends clicks on both member rows to
 * onViewClicked. unbind() reverses all of it and can run only once per instance.
 */
public class MyMembersActivity_ViewBinding implements Unbinder {
  private MyMembersActivity target;

  private View rlMemberIView;
  private View rlMemberIiView;

  @UiThread
  public MyMembersActivity_ViewBinding(MyMembersActivity target) {
    // Binds against the window's decor view, so setContentView must already have run. Each
    // findRequired call throws when its id is missing from the source tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMembersActivity_ViewBinding(final MyMembersActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleImg = Utils.findRequiredViewAsType(source, R.id.iv_title_img, "field 'ivTitleImg'", ImageView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivMemberI = Utils.findRequiredViewAsType(source, R.id.iv_member_i, "field 'ivMemberI'", ImageView.class);
    target.tvMemberI = Utils.findRequiredViewAsType(source, R.id.tv_member_i, "field 'tvMemberI'", TextView.class);
    // One lookup serves both the field and the click listener. The view is also kept in
    // rlMemberIView because unbind nulls the field before it detaches the listener.
    View view = Utils.findRequiredView(source, R.id.rl_member_i, "field 'rlMemberI' and method 'onViewClicked'");
    target.rlMemberI = Utils.castView(view, R.id.rl_member_i, "field 'rlMemberI'", RelativeLayout.class);
    rlMemberIView = view;
    // The debouncing listener drops a repeat click until the pending one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHorizontal = Utils.findRequiredViewAsType(source, R.id.tv_horizontal, "field 'tvHorizontal'", TextView.class);
    target.ivMemberIi = Utils.findRequiredViewAsType(source, R.id.iv_member_ii, "field 'ivMemberIi'", ImageView.class);
    target.tvMemberIi = Utils.findRequiredViewAsType(source, R.id.tv_member_ii, "field 'tvMemberIi'", TextView.class);
    // The local view is reused for the second row. rlMemberIiView keeps it for unbind, in the same
    // way as the first row.
    view = Utils.findRequiredView(source, R.id.rl_member_ii, "field 'rlMemberIi' and method 'onViewClicked'");
    target.rlMemberIi = Utils.castView(view, R.id.rl_member_ii, "field 'rlMemberIi'", RelativeLayout.class);
    rlMemberIiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityMyMembers = Utils.findRequiredViewAsType(source, R.id.activity_my_members, "field 'activityMyMembers'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMembersActivity target = this.target;
    // target doubles as the bound flag: it is cleared before anything else, so a second unbind
    // throws instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivTitleImg = null;
    target.llTitle = null;
    target.ivRight = null;
    target.ivMemberI = null;
    target.tvMemberI = null;
    target.rlMemberI = null;
    target.tvHorizontal = null;
    target.ivMemberIi = null;
    target.tvMemberIi = null;
    target.rlMemberIi = null;
    target.activityMyMembers = null;

    // Listeners come off through the kept view references, since the target's row fields are
    // already null at this point.
    rlMemberIView.setOnClickListener(null);
    rlMemberIView = null;
    rlMemberIiView.setOnClickListener(null);
    rlMemberIiView = null;
  }
}
