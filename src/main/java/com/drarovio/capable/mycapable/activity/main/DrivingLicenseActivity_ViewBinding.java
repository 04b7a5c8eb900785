package com.drarovio.capable.mycapable.activity.main;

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
 * Binds DrivingLicenseActivity's fields to views by id and routes clicks on the three picture
 * views and the confirm view to onViewClicked. unbind undoes both.
 */
public class DrivingLicenseActivity_ViewBinding implements Unbinder {
  private DrivingLicenseActivity target;

  /**
   * The clickable views are kept here so unbind can still remove their listeners after the
   * target's fields are nulled.
   */
  private View ivPictureIView;

  private View ivPictureIiView;

  private View ivPictureIiiView;

  private View tvComfireView;

  @UiThread
  public DrivingLicenseActivity_ViewBinding(DrivingLicenseActivity target) {
    // Looks views up from the window's decor view, so setContentView must run before binding, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrivingLicenseActivity_ViewBinding(final DrivingLicenseActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing or the view has the wrong type.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleImg = Utils.findRequiredViewAsType(source, R.id.iv_title_img, "field 'ivTitleImg'", ImageView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_picture_i, "field 'ivPictureI' and method 'onViewClicked'");
    target.ivPictureI = Utils.castView(view, R.id.iv_picture_i, "field 'ivPictureI'", ImageView.class);
    ivPictureIView = view;
    // The debouncing listener drops a click that arrives before the previous one has been reset,
    // so a quick double tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCameraI = Utils.findRequiredViewAsType(source, R.id.iv_camera_i, "field 'ivCameraI'", ImageView.class);
    target.txtViewI = Utils.findRequiredViewAsType(source, R.id.txt_view_i, "field 'txtViewI'", TextView.class);
    target.rlImageI = Utils.findRequiredViewAsType(source, R.id.rl_image_i, "field 'rlImageI'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_picture_ii, "field 'ivPictureIi' and method 'onViewClicked'");
    target.ivPictureIi = Utils.castView(view, R.id.iv_picture_ii, "field 'ivPictureIi'", ImageView.class);
    ivPictureIiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCameraIi = Utils.findRequiredViewAsType(source, R.id.iv_camera_ii, "field 'ivCameraIi'", ImageView.class);
    target.txtViewIi = Utils.findRequiredViewAsType(source, R.id.txt_view_ii, "field 'txtViewIi'", TextView.class);
    target.rlImageIi = Utils.findRequiredViewAsType(source, R.id.rl_image_ii, "field 'rlImageIi'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_picture_iii, "field 'ivPictureIii' and method 'onViewClicked'");
    target.ivPictureIii = Utils.castView(view, R.id.iv_picture_iii, "field 'ivPictureIii'", ImageView.class);
    ivPictureIiiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCameraIii = Utils.findRequiredViewAsType(source, R.id.iv_camera_iii, "field 'ivCameraIii'", ImageView.class);
    target.txtViewIii = Utils.findRequiredViewAsType(source, R.id.txt_view_iii, "field 'txtViewIii'", TextView.class);
    target.rlImageIii = Utils.findRequiredViewAsType(source, R.id.rl_image_iii, "field 'rlImageIii'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_comfire, "field 'tvComfire' and method 'onViewClicked'");
    target.tvComfire = Utils.castView(view, R.id.tv_comfire, "field 'tvComfire'", TextView.class);
    tvComfireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityLicence = Utils.findRequiredViewAsType(source, R.id.activity_licence, "field 'activityLicence'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrivingLicenseActivity target = this.target;
    // Unbinding is allowed once; a second call throws. onDestroy nulls its Unbinder after calling
    // unbind for that reason.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any repeated call hits the check above.
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivTitleImg = null;
    target.llTitle = null;
    target.ivRight = null;
    target.ivPictureI = null;
    target.ivCameraI = null;
    target.txtViewI = null;
    target.rlImageI = null;
    target.ivPictureIi = null;
    target.ivCameraIi = null;
    target.txtViewIi = null;
    target.rlImageIi = null;
    target.ivPictureIii = null;
    target.ivCameraIii = null;
    target.txtViewIii = null;
    target.rlImageIii = null;
    target.tvComfire = null;
    target.activityLicence = null;

    // Removing the listeners drops their references to the activity held by the views.
    ivPictureIView.setOnClickListener(null);
    ivPictureIView = null;
    ivPictureIiView.setOnClickListener(null);
    ivPictureIiView = null;
    ivPictureIiiView.setOnClickListener(null);
    ivPictureIiiView = null;
    tvComfireView.setOnClickListener(null);
    tvComfireView = null;
  }
}
