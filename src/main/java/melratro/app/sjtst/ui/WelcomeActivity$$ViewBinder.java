/*
 * Wires the welcome screen's views to a WelcomeActivity. bind looks up each view by id inside the
 * source, stores four of them in the activity's fields, and sends clicks on five views to the
 * activity's single onClick, which tells them apart by view id. unbind clears only the four stored
 * fields, and the click listeners stay on the views.
 */
package melratro.app.sjtst.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelix.baselibrary.widgets.IndicatorView;

import melratro.app.sjtst.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // every listed id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'");
    target.versionTv = finder.castView(view, R.id.version_tv, "field 'versionTv'");
    view = finder.findRequiredView(source, R.id.tv_plane_type, "field 'tvPlaneType' and method 'onClick'");
    target.tvPlaneType = finder.castView(view, R.id.tv_plane_type, "field 'tvPlaneType'");
    // tv_plane_type is both stored and clickable, so this one view gets a field and a listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.content_vp, "field 'contentVp'");
    target.contentVp = finder.castView(view, R.id.content_vp, "field 'contentVp'");
    view = finder.findRequiredView(source, R.id.indicatorView, "field 'indicatorView'");
    target.indicatorView = finder.castView(view, R.id.indicatorView, "field 'indicatorView'");
    // The three buttons and the logo are not stored in fields; only their listeners keep a
    // reference to target.
    view = finder.findRequiredView(source, R.id.support_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.start_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.help_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_welcome_logo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * With versionTv null after this, the activity's handler null check skips writing to a released
   * view.
   */
  @Override public void unbind(T target) {
    target.versionTv = null;
    target.tvPlaneType = null;
    target.contentVp = null;
    target.indicatorView = null;
  }
}
