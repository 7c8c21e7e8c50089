/*
 * Wires the Control165Activity screen to its layout. The constructor looks up each required view
 * by resource id under a root view and stores it in the activity's field with a type check. Each
 * button also gets a debouncing click listener that forwards the click to target.onClick. The
 * binder keeps its own reference to every view that got a listener, so unbind can detach it later.
 * It is constructed once after the layout exists and unbound once: unbind nulls the activity's
 * view fields and removes the listeners, and a second unbind throws.
 */
package com.valdelix.melratro.sjtst.ui;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.MyRockerGroupView;
import com.valdelix.melratro.sjtst.R;

public class Control165Activity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set in the constructor and cleared by unbind, which uses null here
   * to detect a repeated unbind.
   */
  private Control165Activity target;

  /**
   * Each View field below holds a view that received a click listener, kept only so unbind can
   * call setOnClickListener(null) on it. Views bound without a listener need no entry here.
   */
  private View btnRevView;
  private View flightRecordBtnView;
  private View menuBtnView;
  private View btnControlRockerView;
  private View btnControlGpsView;
  private View goHomeBtnView;
  private View btnControlModeView;
  private View btnControlLockView;
  private View btnControlPointView;
  private View btnControlAroundView;
  private View followMeBtnView;
  private View btnControlPhotoView;
  private View mButtonRecoView;
  private View btnControlAlbumView;
  private View btnControlVrView;
  private View btnControlFlyView;
  private View btnControlLandView;
  private View btnGestureView;
  private View btnAudioView;
  /**
   * The back and map-zoom views have listeners but no activity field, so these two references are
   * the only handle unbind has on them.
   */
  private View backView;
  private View zoomMapView;

  /**
   * Uses the activity's decor view as the search root, so any id in its content view can be found.
   * It has to run after setContentView, or the required lookups fail.
   */
  public Control165Activity_ViewBinding(Control165Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Source is the root searched for every id. The target is final so the anonymous listeners can
   * capture it.
   */
  public Control165Activity_ViewBinding(final Control165Activity target, View source) {
    this.target = target;

    // Reused scratch variable: each button is found as a plain View, cast into its typed field,
    // stored for unbind, then given its listener.
    View view;
    // findRequiredView throws if no view with this id exists under source. The description string
    // names the field and method, so the exception message points at the binding that broke.
    view = Utils.findRequiredView(source, R.id.btn_rev, "field 'btnRev' and method 'onClick'");
    // castView checks that the found view is a CustomButton and throws with the field description
    // if not, rather than letting a ClassCastException surface later.
    target.btnRev = Utils.castView(view, R.id.btn_rev, "field 'btnRev'", CustomButton.class);
    btnRevView = view;
    // A DebouncingOnClickListener collapses rapid repeated taps, so a fast double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All buttons share one handler. The clicked view is passed so target.onClick can tell the
        // buttons apart.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.flight_record_btn, "field 'flightRecordBtn' and method 'onClick'");
    target.flightRecordBtn = Utils.castView(view, R.id.flight_record_btn, "field 'flightRecordBtn'", CustomButton.class);
    flightRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Display-only views use findRequiredViewAsType, which does the lookup and type check in one
    // step and attaches nothing. No View reference is kept for them in the binder.
    target.gpsStatusIv = Utils.findRequiredViewAsType(source, R.id.gps_status_iv, "field 'gpsStatusIv'", ImageView.class);
    // Layout id and field name differ here (iv_telel_control to controlVIv). They also differ for
    // btn_control_back to goHomeBtn, btn_control_video to mButtonReco, and the two rocker ids. A
    // rename on either side must keep this mapping.
    target.controlVIv = Utils.findRequiredViewAsType(source, R.id.iv_telel_control, "field 'controlVIv'", ImageView.class);
    target.planeVIv = Utils.findRequiredViewAsType(source, R.id.iv_plane_aircraft, "field 'planeVIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.menu_btn, "field 'menuBtn' and method 'onClick'");
    target.menuBtn = Utils.castView(view, R.id.menu_btn, "field 'menuBtn'", CustomButton.class);
    menuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_rocker, "field 'btnControlRocker' and method 'onClick'");
    target.btnControlRocker = Utils.castView(view, R.id.btn_control_rocker, "field 'btnControlRocker'", CustomButton.class);
    btnControlRockerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_gps, "field 'btnControlGps' and method 'onClick'");
    target.btnControlGps = Utils.castView(view, R.id.btn_control_gps, "field 'btnControlGps'", CustomButton.class);
    btnControlGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_back, "field 'goHomeBtn' and method 'onClick'");
    target.goHomeBtn = Utils.castView(view, R.id.btn_control_back, "field 'goHomeBtn'", CustomButton.class);
    goHomeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_mode, "field 'btnControlMode' and method 'onClick'");
    target.btnControlMode = Utils.castView(view, R.id.btn_control_mode, "field 'btnControlMode'", CustomButton.class);
    btnControlModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_lock, "field 'btnControlLock' and method 'onClick'");
    target.btnControlLock = Utils.castView(view, R.id.btn_control_lock, "field 'btnControlLock'", CustomButton.class);
    btnControlLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutControlRocker = Utils.findRequiredViewAsType(source, R.id.layout_control_rocker, "field 'layoutControlRocker'", LinearLayout.class);
    target.layoutMiddle = Utils.findRequiredViewAsType(source, R.id.layout_middle, "field 'layoutMiddle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_control_point, "field 'btnControlPoint' and method 'onClick'");
    target.btnControlPoint = Utils.castView(view, R.id.btn_control_point, "field 'btnControlPoint'", CustomButton.class);
    btnControlPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_around, "field 'btnControlAround' and method 'onClick'");
    target.btnControlAround = Utils.castView(view, R.id.btn_control_around, "field 'btnControlAround'", CustomButton.class);
    btnControlAroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_follow, "field 'followMeBtn' and method 'onClick'");
    target.followMeBtn = Utils.castView(view, R.id.btn_control_follow, "field 'followMeBtn'", CustomButton.class);
    followMeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutControlGpsr = Utils.findRequiredViewAsType(source, R.id.layout_control_gpsr, "field 'layoutControlGpsr'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_control_photo, "field 'btnControlPhoto' and method 'onClick'");
    target.btnControlPhoto = Utils.castView(view, R.id.btn_control_photo, "field 'btnControlPhoto'", CustomButton.class);
    btnControlPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_video, "field 'mButtonReco' and method 'onClick'");
    target.mButtonReco = Utils.castView(view, R.id.btn_control_video, "field 'mButtonReco'", CustomButton.class);
    mButtonRecoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_album, "field 'btnControlAlbum' and method 'onClick'");
    target.btnControlAlbum = Utils.castView(view, R.id.btn_control_album, "field 'btnControlAlbum'", CustomButton.class);
    btnControlAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_vr, "field 'btnControlVr' and method 'onClick'");
    target.btnControlVr = Utils.castView(view, R.id.btn_control_vr, "field 'btnControlVr'", CustomButton.class);
    btnControlVrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // leftRocker and rightRocker are typed as MyRockerGroupView. If the layout puts a different
    // class at rocker_power_1 or rocker_direction_1, binding fails here.
    target.leftRocker = Utils.findRequiredViewAsType(source, R.id.rocker_power_1, "field 'leftRocker'", MyRockerGroupView.class);
    view = Utils.findRequiredView(source, R.id.btn_control_fly, "field 'btnControlFly' and method 'onClick'");
    target.btnControlFly = Utils.castView(view, R.id.btn_control_fly, "field 'btnControlFly'", CustomButton.class);
    btnControlFlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_land, "field 'btnControlLand' and method 'onClick'");
    target.btnControlLand = Utils.castView(view, R.id.btn_control_land, "field 'btnControlLand'", CustomButton.class);
    btnControlLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rightRocker = Utils.findRequiredViewAsType(source, R.id.rocker_direction_1, "field 'rightRocker'", MyRockerGroupView.class);
    target.tvAlertInfo = Utils.findRequiredViewAsType(source, R.id.tv_alert_info, "field 'tvAlertInfo'", TextView.class);
    // tvVideoDuration is bound as a Chronometer, not a plain TextView, so the layout element at
    // this id must be a Chronometer or a subclass of it.
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", Chronometer.class);
    target.layoutControlOff = Utils.findRequiredViewAsType(source, R.id.layout_control_off, "field 'layoutControlOff'", FrameLayout.class);
    target.infoD = Utils.findRequiredViewAsType(source, R.id.info_d, "field 'infoD'", TextView.class);
    target.infoH = Utils.findRequiredViewAsType(source, R.id.info_h, "field 'infoH'", TextView.class);
    target.infoDs = Utils.findRequiredViewAsType(source, R.id.info_ds, "field 'infoDs'", TextView.class);
    target.infoVs = Utils.findRequiredViewAsType(source, R.id.info_vs, "field 'infoVs'", TextView.class);
    target.tvStatusNumber = Utils.findRequiredViewAsType(source, R.id.tv_status_number, "field 'tvStatusNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_gesture, "field 'btnGesture' and method 'onClick'");
    target.btnGesture = Utils.castView(view, R.id.btn_gesture, "field 'btnGesture'", CustomButton.class);
    btnGestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio, "field 'btnAudio' and method 'onClick'");
    target.btnAudio = Utils.castView(view, R.id.btn_audio, "field 'btnAudio'", CustomButton.class);
    btnAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Only a listener is attached here. The description mentions just the method, because the
    // activity has no field for the back button.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The map zoom view is likewise bound only for clicks and is referenced solely through
    // zoomMapView.
    view = Utils.findRequiredView(source, R.id.zoom_map_view, "method 'onClick'");
    zoomMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Releases the screen by nulling the activity's view fields and the stored views, and removing
   * each listener. After this, neither the activity nor the binder keeps the view tree reachable.
   */
  @Override
  public void unbind() {
    Control165Activity target = this.target;
    // Guards against a second call: after the first unbind, target is null, so calling again
    // throws IllegalStateException instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest of the work, so the binder counts as unbound even if a
    // later step throws.
    this.target = null;

    // Nulls every field the constructor set on the activity, including the display-only views. A
    // later access through a stale field then fails with a NullPointerException instead of
    // touching a detached view.
    target.btnRev = null;
    target.flightRecordBtn = null;
    target.gpsStatusIv = null;
    target.controlVIv = null;
    target.planeVIv = null;
    target.menuBtn = null;
    target.btnControlRocker = null;
    target.btnControlGps = null;
    target.goHomeBtn = null;
    target.btnControlMode = null;
    target.btnControlLock = null;
    target.layoutControlRocker = null;
    target.layoutMiddle = null;
    target.btnControlPoint = null;
    target.btnControlAround = null;
    target.followMeBtn = null;
    target.layoutControlGpsr = null;
    target.btnControlPhoto = null;
    target.mButtonReco = null;
    target.btnControlAlbum = null;
    target.btnControlVr = null;
    target.leftRocker = null;
    target.btnControlFly = null;
    target.btnControlLand = null;
    target.rightRocker = null;
    target.tvAlertInfo = null;
    target.tvVideoDuration = null;
    target.layoutControlOff = null;
    target.infoD = null;
    target.infoH = null;
    target.infoDs = null;
    target.infoVs = null;
    target.tvStatusNumber = null;
    target.btnGesture = null;
    target.btnAudio = null;

    // Listeners are removed before the references are dropped. The anonymous listeners capture
    // target, so leaving them on the views would keep the activity reachable through the view
    // tree.
    btnRevView.setOnClickListener(null);
    btnRevView = null;
    flightRecordBtnView.setOnClickListener(null);
    flightRecordBtnView = null;
    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    btnControlRockerView.setOnClickListener(null);
    btnControlRockerView = null;
    btnControlGpsView.setOnClickListener(null);
    btnControlGpsView = null;
    goHomeBtnView.setOnClickListener(null);
    goHomeBtnView = null;
    btnControlModeView.setOnClickListener(null);
    btnControlModeView = null;
    btnControlLockView.setOnClickListener(null);
    btnControlLockView = null;
    btnControlPointView.setOnClickListener(null);
    btnControlPointView = null;
    btnControlAroundView.setOnClickListener(null);
    btnControlAroundView = null;
    followMeBtnView.setOnClickListener(null);
    followMeBtnView = null;
    btnControlPhotoView.setOnClickListener(null);
    btnControlPhotoView = null;
    mButtonRecoView.setOnClickListener(null);
    mButtonRecoView = null;
    btnControlAlbumView.setOnClickListener(null);
    btnControlAlbumView = null;
    btnControlVrView.setOnClickListener(null);
    btnControlVrView = null;
    btnControlFlyView.setOnClickListener(null);
    btnControlFlyView = null;
    btnControlLandView.setOnClickListener(null);
    btnControlLandView = null;
    btnGestureView.setOnClickListener(null);
    btnGestureView = null;
    btnAudioView.setOnClickListener(null);
    btnAudioView = null;
    // The back and zoom views are cleaned up the same way, even though the activity has no field
    // for them.
    backView.setOnClickListener(null);
    backView = null;
    zoomMapView.setOnClickListener(null);
    zoomMapView = null;
  }
}
