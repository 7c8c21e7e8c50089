/*
 * Implements ButterKnife's ViewBinder for SettingPopuLayout165. bind looks up each required view
 * by id in source and casts it into the matching field of target. For the back, format and save
 * views it also attaches debounced click listeners that forward to target.onClick. unbind nulls
 * the same thirteen fields. bind has to run before target touches any of these fields.
 */
package melratro.app.sjtst.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melratro.app.sjtst.R;

public class SettingPopuLayout165$$ViewBinder<T extends SettingPopuLayout165> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description when the id is not found, so a layout missing
    // any of these views fails at bind time rather than later with a null field.
    view = finder.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
    target.backTv = finder.castView(view, R.id.back_tv, "field 'backTv'");
    // Debouncing drops repeated taps that arrive before the pending click has been handled, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views from here to the format button are bound as fields only, with no click listener.
    view = finder.findRequiredView(source, R.id.btn_newfish_mode, "field 'btnNewfishMode'");
    target.btnNewfishMode = finder.castView(view, R.id.btn_newfish_mode, "field 'btnNewfishMode'");
    view = finder.findRequiredView(source, R.id.sbFlyLen, "field 'sbFlyDistance'");
    target.sbFlyDistance = finder.castView(view, R.id.sbFlyLen, "field 'sbFlyDistance'");
    view = finder.findRequiredView(source, R.id.tvFlyLen, "field 'tvFlyDistance'");
    target.tvFlyDistance = finder.castView(view, R.id.tvFlyLen, "field 'tvFlyDistance'");
    view = finder.findRequiredView(source, R.id.sbFlyHeight, "field 'sbFlyHeight'");
    target.sbFlyHeight = finder.castView(view, R.id.sbFlyHeight, "field 'sbFlyHeight'");
    view = finder.findRequiredView(source, R.id.tvFlyHeight, "field 'tvFlyHeight'");
    target.tvFlyHeight = finder.castView(view, R.id.tvFlyHeight, "field 'tvFlyHeight'");
    view = finder.findRequiredView(source, R.id.sbReturnHeight, "field 'sbReturnHeight'");
    target.sbReturnHeight = finder.castView(view, R.id.sbReturnHeight, "field 'sbReturnHeight'");
    view = finder.findRequiredView(source, R.id.tvReturnHeight, "field 'tvReturnHeight'");
    target.tvReturnHeight = finder.castView(view, R.id.tvReturnHeight, "field 'tvReturnHeight'");
    view = finder.findRequiredView(source, R.id.format_sd_btn, "field 'formatSdBtn' and method 'onClick'");
    target.formatSdBtn = finder.castView(view, R.id.format_sd_btn, "field 'formatSdBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = finder.castView(view, R.id.save_btn, "field 'saveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_distance_hint, "field 'tvDistanceHint'");
    target.tvDistanceHint = finder.castView(view, R.id.tv_distance_hint, "field 'tvDistanceHint'");
    view = finder.findRequiredView(source, R.id.returnLayout, "field 'returnLayout'");
    target.returnLayout = finder.castView(view, R.id.returnLayout, "field 'returnLayout'");
    view = finder.findRequiredView(source, R.id.tv_return_tip, "field 'returnTip'");
    target.returnTip = finder.castView(view, R.id.tv_return_tip, "field 'returnTip'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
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
  }
}
