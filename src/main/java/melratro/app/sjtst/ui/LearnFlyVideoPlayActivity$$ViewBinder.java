/*
 * ButterKnife binder for the video screen: bind finds the required play_vv view and casts it into
 * playVv, and unbind clears that field.
 */
package melratro.app.sjtst.ui;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import melratro.app.sjtst.R;

public class LearnFlyVideoPlayActivity$$ViewBinder<T extends LearnFlyVideoPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.play_vv, "field 'playVv'");
    target.playVv = finder.castView(view, R.id.play_vv, "field 'playVv'");
  }

  @Override public void unbind(T target) {
    target.playVv = null;
  }
}
