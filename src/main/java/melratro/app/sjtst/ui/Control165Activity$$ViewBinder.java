/*
 * Connects Control165Activity to its layout through ButterKnife. bind looks up each required view
 * in source and casts it into the matching activity field. For clickable ids, bind also attaches a
 * DebouncingOnClickListener that forwards to the activity's single onClick switch. unbind later
 * nulls those fields so the activity stops referring to the views. bind must run before any code
 * reads these fields, and each field written here must exist in the activity with a type the cast
 * accepts.
 */
package melratro.app.sjtst.ui;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.MyRockerGroupView;

import melratro.app.sjtst.R;

/**
 * Generic over T so the field writes and onClick calls compile against the members that
 * Control165Activity declares, and against any subclass of it.
 */
public class Control165Activity$$ViewBinder<T extends Control165Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves each id against source. findRequiredView throws when an id is missing, and
   * the description string names the field or method in that error. A layout that lacks one of
   * these ids therefore fails here, not later with a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener captures target rather than view, so
    // reassigning view later does not change listeners already attached.
    View view;
    view = finder.findRequiredView(source, R.id.btn_rev, "field 'btnRev' and method 'onClick'");
    // castView checks the found view against the field's declared type (CustomButton here) and
    // throws with the field description when they do not match.
    target.btnRev = finder.castView(view, R.id.btn_rev, "field 'btnRev'");
    // DebouncingOnClickListener drops any click that arrives before the main thread has run the
    // reset it posted after the previous click. That flag is shared by all such listeners, so taps
    // on two buttons within the same frame produce one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in bind forwards to the same target.onClick, which switches on v.getId().
        // A new clickable id therefore needs both a listener here and a case in that switch.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.flight_record_btn, "field 'flightRecordBtn' and method 'onClick'");
    target.flightRecordBtn = finder.castView(view, R.id.flight_record_btn, "field 'flightRecordBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views such as the GPS, controller and aircraft status icons get a field but no
    // listener.
    view = finder.findRequiredView(source, R.id.gps_status_iv, "field 'gpsStatusIv'");
    target.gpsStatusIv = finder.castView(view, R.id.gps_status_iv, "field 'gpsStatusIv'");
    view = finder.findRequiredView(source, R.id.iv_telel_control, "field 'controlVIv'");
    target.controlVIv = finder.castView(view, R.id.iv_telel_control, "field 'controlVIv'");
    view = finder.findRequiredView(source, R.id.iv_plane_aircraft, "field 'planeVIv'");
    target.planeVIv = finder.castView(view, R.id.iv_plane_aircraft, "field 'planeVIv'");
    view = finder.findRequiredView(source, R.id.menu_btn, "field 'menuBtn' and method 'onClick'");
    target.menuBtn = finder.castView(view, R.id.menu_btn, "field 'menuBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_rocker, "field 'btnControlRocker' and method 'onClick'");
    target.btnControlRocker = finder.castView(view, R.id.btn_control_rocker, "field 'btnControlRocker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_gps, "field 'btnControlGps' and method 'onClick'");
    target.btnControlGps = finder.castView(view, R.id.btn_control_gps, "field 'btnControlGps'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_back, "field 'goHomeBtn' and method 'onClick'");
    target.goHomeBtn = finder.castView(view, R.id.btn_control_back, "field 'goHomeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_mode, "field 'btnControlMode' and method 'onClick'");
    target.btnControlMode = finder.castView(view, R.id.btn_control_mode, "field 'btnControlMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_lock, "field 'btnControlLock' and method 'onClick'");
    target.btnControlLock = finder.castView(view, R.id.btn_control_lock, "field 'btnControlLock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These containers are bound only so the activity can switch their visibility when panels open
    // and close.
    view = finder.findRequiredView(source, R.id.layout_control_rocker, "field 'layoutControlRocker'");
    target.layoutControlRocker = finder.castView(view, R.id.layout_control_rocker, "field 'layoutControlRocker'");
    view = finder.findRequiredView(source, R.id.layout_middle, "field 'layoutMiddle'");
    target.layoutMiddle = finder.castView(view, R.id.layout_middle, "field 'layoutMiddle'");
    view = finder.findRequiredView(source, R.id.btn_control_point, "field 'btnControlPoint' and method 'onClick'");
    target.btnControlPoint = finder.castView(view, R.id.btn_control_point, "field 'btnControlPoint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_around, "field 'btnControlAround' and method 'onClick'");
    target.btnControlAround = finder.castView(view, R.id.btn_control_around, "field 'btnControlAround'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_follow, "field 'followMeBtn' and method 'onClick'");
    target.followMeBtn = finder.castView(view, R.id.btn_control_follow, "field 'followMeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_control_gpsr, "field 'layoutControlGpsr'");
    target.layoutControlGpsr = finder.castView(view, R.id.layout_control_gpsr, "field 'layoutControlGpsr'");
    view = finder.findRequiredView(source, R.id.btn_control_photo, "field 'btnControlPhoto' and method 'onClick'");
    target.btnControlPhoto = finder.castView(view, R.id.btn_control_photo, "field 'btnControlPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_video, "field 'mButtonReco' and method 'onClick'");
    target.mButtonReco = finder.castView(view, R.id.btn_control_video, "field 'mButtonReco'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_album, "field 'btnControlAlbum' and method 'onClick'");
    target.btnControlAlbum = finder.castView(view, R.id.btn_control_album, "field 'btnControlAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_vr, "field 'btnControlVr' and method 'onClick'");
    target.btnControlVr = finder.castView(view, R.id.btn_control_vr, "field 'btnControlVr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rocker_power_1 fills leftRocker and rocker_direction_1 fills rightRocker. The activity's
    // stick thread reads the X and Y values of these two groups on every frame.
    view = finder.findRequiredView(source, R.id.rocker_power_1, "field 'leftRocker'");
    target.leftRocker = finder.castView(view, R.id.rocker_power_1, "field 'leftRocker'");
    view = finder.findRequiredView(source, R.id.btn_control_fly, "field 'btnControlFly' and method 'onClick'");
    target.btnControlFly = finder.castView(view, R.id.btn_control_fly, "field 'btnControlFly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_land, "field 'btnControlLand' and method 'onClick'");
    target.btnControlLand = finder.castView(view, R.id.btn_control_land, "field 'btnControlLand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rocker_direction_1, "field 'rightRocker'");
    target.rightRocker = finder.castView(view, R.id.rocker_direction_1, "field 'rightRocker'");
    // tvAlertInfo and the four info TextViews below are outputs that the activity rewrites from
    // aircraft reports.
    view = finder.findRequiredView(source, R.id.tv_alert_info, "field 'tvAlertInfo'");
    target.tvAlertInfo = finder.castView(view, R.id.tv_alert_info, "field 'tvAlertInfo'");
    // The view at tv_video_duration is cast to the field's Chronometer type, so the layout must
    // use a Chronometer for that id.
    view = finder.findRequiredView(source, R.id.tv_video_duration, "field 'tvVideoDuration'");
    target.tvVideoDuration = finder.castView(view, R.id.tv_video_duration, "field 'tvVideoDuration'");
    view = finder.findRequiredView(source, R.id.layout_control_off, "field 'layoutControlOff'");
    target.layoutControlOff = finder.castView(view, R.id.layout_control_off, "field 'layoutControlOff'");
    view = finder.findRequiredView(source, R.id.info_d, "field 'infoD'");
    target.infoD = finder.castView(view, R.id.info_d, "field 'infoD'");
    view = finder.findRequiredView(source, R.id.info_h, "field 'infoH'");
    target.infoH = finder.castView(view, R.id.info_h, "field 'infoH'");
    view = finder.findRequiredView(source, R.id.info_ds, "field 'infoDs'");
    target.infoDs = finder.castView(view, R.id.info_ds, "field 'infoDs'");
    view = finder.findRequiredView(source, R.id.info_vs, "field 'infoVs'");
    target.infoVs = finder.castView(view, R.id.info_vs, "field 'infoVs'");
    // btn_back and zoom_map_view get only a listener and no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.zoom_map_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind wrote, in the same order. The click listeners stay attached
   * to their views and keep a reference to target through the captured variable.
   */
  @Override
  public void unbind(T target) {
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
  }
}
