/*
 * Wires SettingPopuLayout165's view fields to the views of an inflated layout and releases them
 * again. The constructor looks up each required id in the source view, casts it to the field's
 * type and stores it on the target. Three of those views also get a click listener that forwards
 * to target.onClick. unbind may run only once; it clears the target's fields and detaches those
 * listeners.
 */
package com.valdelix.melratro.sjtst.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.melratro.sjtst.R;

public class SettingPopuLayout165_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, so a non-null value means the bindings are still live.
   */
  private SettingPopuLayout165 target;

  /**
   * Kept only so unbind can detach the click listener from the back view; the other two Bound
   * fields serve the same purpose.
   */
  private View backTvBound;

  private View formatSdBtnBound;

  private View saveBtnBound;

  public SettingPopuLayout165_ViewBinding(SettingPopuLayout165 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is absent, so a
    // layout lacking any of these ids cannot be bound.
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", ImageView.class);
    backTvBound = view;
    // The debouncing listener suppresses rapid repeat clicks before calling doClick. All three
    // clickable views share target.onClick, which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step; a view of the wrong class
    // raises an exception instead of being stored.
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
    target.returnLayout = Utils.findRequiredViewAsType(source, R.id.returnLayout, "field 'returnLayout'", LinearLayout.class);
    target.returnTip = Utils.findRequiredViewAsType(source, R.id.tv_return_tip, "field 'returnTip'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before any other work, so a second unbind call
    // fails on the check below instead of clearing twice.
    SettingPopuLayout165 target = this.target;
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
    target.returnLayout = null;
    target.returnTip = null;

    // Removing the listeners stops the views from reaching the target through the anonymous
    // classes, which captured it.
    backTvBound.setOnClickListener(null);
    backTvBound = null;
    formatSdBtnBound.setOnClickListener(null);
    formatSdBtnBound = null;
    saveBtnBound.setOnClickListener(null);
    saveBtnBound = null;
  }
}
