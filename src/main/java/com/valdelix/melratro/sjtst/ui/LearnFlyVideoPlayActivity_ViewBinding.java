/*
 * Binds LearnFlyVideoPlayActivity's VideoView field from the window's decor view and clears it on
 * unbind. Binding throws if play_vv is missing or is not a VideoView.
 */
package com.valdelix.melratro.sjtst.ui;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelix.melratro.sjtst.R;

public class LearnFlyVideoPlayActivity_ViewBinding implements Unbinder {
  private LearnFlyVideoPlayActivity target;

  public LearnFlyVideoPlayActivity_ViewBinding(LearnFlyVideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LearnFlyVideoPlayActivity_ViewBinding(LearnFlyVideoPlayActivity target, View source) {
    this.target = target;

    target.playVv = Utils.findRequiredViewAsType(source, R.id.play_vv, "field 'playVv'", VideoView.class);
  }

  @Override
  public void unbind() {
    LearnFlyVideoPlayActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playVv = null;
  }
}
