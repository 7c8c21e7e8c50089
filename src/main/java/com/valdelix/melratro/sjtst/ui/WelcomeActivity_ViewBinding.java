/*
 * Looks up the welcome screen's views under a root view, stores five of them in WelcomeActivity
 * fields, and routes clicks on six views to the activity's single onClick through ButterKnife
 * debouncing listeners. The constructor must run before those fields are read, and unbind reverses
 * it by nulling the activity fields and detaching each listener. The private view fields let
 * unbind reach every clickable view, including four that have no activity field.
 */
package com.valdelix.melratro.sjtst.ui;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.IndicatorView;
import com.valdelix.melratro.sjtst.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and relies on that to reject a second call.
   */
  private WelcomeActivity target;

  private View tvPlaneTypeView;

  private View btnFacebookView;

  private View supportBtnView;

  private View startBtnView;

  private View helpBtnView;

  private View ivWelcomeLogoView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set when this
   * runs.
   */
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description in its message when the id is missing
    // from the layout, so a renamed or removed view breaks binding at once.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_plane_type, "field 'tvPlaneType' and method 'onClick'");
    target.tvPlaneType = Utils.castView(view, R.id.tv_plane_type, "field 'tvPlaneType'", TextView.class);
    tvPlaneTypeView = view;
    // All six listeners forward to the same target.onClick, which has to tell the views apart by
    // the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'contentVp'", ViewPager.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'indicatorView'", IndicatorView.class);
    view = Utils.findRequiredView(source, R.id.btn_facebook, "field 'btnFacebook' and method 'onClick'");
    target.btnFacebook = Utils.castView(view, R.id.btn_facebook, "field 'btnFacebook'", CustomButton.class);
    btnFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views are only click sources; the private field is the one reference unbind has
    // to them.
    view = Utils.findRequiredView(source, R.id.support_btn, "method 'onClick'");
    supportBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_btn, "method 'onClick'");
    startBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_btn, "method 'onClick'");
    helpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_welcome_logo, "method 'onClick'");
    ivWelcomeLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // Calling unbind twice throws here instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTv = null;
    target.tvPlaneType = null;
    target.contentVp = null;
    target.indicatorView = null;
    target.btnFacebook = null;

    // Each listener is removed before its reference is dropped, so the views stop holding
    // anonymous listeners that capture the activity.
    tvPlaneTypeView.setOnClickListener(null);
    tvPlaneTypeView = null;
    btnFacebookView.setOnClickListener(null);
    btnFacebookView = null;
    supportBtnView.setOnClickListener(null);
    supportBtnView = null;
    startBtnView.setOnClickListener(null);
    startBtnView = null;
    helpBtnView.setOnClickListener(null);
    helpBtnView = null;
    ivWelcomeLogoView.setOnClickListener(null);
    ivWelcomeLogoView = null;
  }
}
