/*
 * Binds SettingPopuLayout's fields to views found by id in an inflated layout. The constructor
 * uses ButterKnife helpers to find and cast each view. It also attaches listeners that forward
 * clicks on the back, format and save views to target.onClick. unbind reverses this once: it nulls
 * the fields and detaches the listeners.
 */
package com.valdelix.melratro.sjtst.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.melratro.sjtst.R;

public class SettingPopuLayout_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind relies on this to reject a repeated
   * call.
   */
  private SettingPopuLayout target;

  /**
   * Holds the clicked view itself so unbind can detach its listener after the target's field is
   * cleared.
   */
  private View backTvBound;

  private View formatSdBtnBound;

  private View saveBtnBound;

  public SettingPopuLayout_ViewBinding(SettingPopuLayout target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes the lookup or the cast throw, so binding
    // either completes fully or fails here.
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", ImageView.class);
    backTvBound = view;
    // Clicks pass through a debouncing wrapper that filters quick repeats before reaching the
    // target's shared onClick handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are bound with no listener; the target reads or updates them itself.
    target.btnNewfishMode = Utils.findRequiredViewAsType(source, R.id.btn_newfish_mode, "field 'btnNewfishMode'", Switch.class);
    target.sbFlyDistance = Utils.findRequiredViewAsType(source, R.id.sbFlyLen, "field 'sbFlyDistance'", SeekBar.class);
    target.tvFlyDistance = Utils.findRequiredViewAsType(source, R.id.tvFlyLen, "field 'tvFlyDistance'", TextView.class);
    target.sbFlyHeight = Utils.findRequiredViewAsType(source, R.id.sbFlyHeight, "field 'sbFlyHeight'", SeekBar.class);
    target.tvFlyHeight = Utils.findRequiredViewAsType(source, R.id.tvFlyHeight, "field 'tvFlyHeight'", TextView.class);
    target.sbReturnHeight = Utils.findRequiredViewAsType(source, R.id.sbReturnHeight, "field 'sbReturnHeight'", SeekBar.class);
    target.tvReturnHeight = Utils.findRequiredViewAsType(source, R.id.tvReturnHeight, "field 'tvReturnHeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.format_sd_btn, "field 'formatSdBtn' and method 'onClick'");
    target.formatSdBtn = Utils.castView(view, R.id.format_sd_btn, "field 'formatSdBtn'", CustomButton.class);
    formatSdBtnBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    saveBtnBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDistanceHint = Utils.findRequiredViewAsType(source, R.id.tv_distance_hint, "field 'tvDistanceHint'", TextView.class);
  }

  @Override
  public void unbind() {
    // Because this.target is nulled first, calling unbind again throws IllegalStateException
    // instead of touching the target.
    SettingPopuLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTv = null;
    target.btnNewfishMode = null;
    target.sbFlyDistance = null;
    target.tvFlyDistance = null;
    target.sbFlyHeight = null;
    target.tvFlyHeight = null;
    target.sbReturnHeight = null;
    target.tvReturnHeight = null;
    target.formatSdBtn = null;
    target.saveBtn = null;
    target.tvDistanceHint = null;

    // Clearing listeners drops the references the anonymous listeners hold to the target.
    backTvBound.setOnClickListener(null);
    backTvBound = null;
    formatSdBtnBound.setOnClickListener(null);
    formatSdBtnBound = null;
    saveBtnBound.setOnClickListener(null);
    saveBtnBound = null;
  }
}
