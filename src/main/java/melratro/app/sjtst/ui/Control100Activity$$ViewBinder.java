/*
 * Connects a Control100Activity to its layout. bind looks up each required view by resource id and
 * stores it in the matching activity field. For the clickable ones it also installs a
 * DebouncingOnClickListener that forwards the click to the activity's single onClick(View)
 * dispatcher. unbind clears the same fields, so it belongs after bind; the listeners stay on the
 * views. The zoom map view gets a listener but no field, so unbind has nothing to clear for it.
 */
package melratro.app.sjtst.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melratro.app.sjtst.R;

public class Control100Activity$$ViewBinder<T extends melratro.app.sjtst.ui.Control100Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the source, and the description string names
   * the field and method in that error. A layout missing any of these ids therefore fails here,
   * not later with a null field. The one view local is reused for every lookup, which is harmless
   * because each listener captures target rather than view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap reaches onClick once. Every button shares this listener
    // shape and target method, and onClick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rev, "field 'btnRev' and method 'onClick'");
    target.btnRev = finder.castView(view, R.id.btn_rev, "field 'btnRev'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // The GPS, remote and aircraft images only show state, so they get a field and no listener.
    view = finder.findRequiredView(source, R.id.gps_status_iv, "field 'gpsStatusIv'");
    target.gpsStatusIv = finder.castView(view, R.id.gps_status_iv, "field 'gpsStatusIv'");
    view = finder.findRequiredView(source, R.id.iv_telel_control, "field 'ivTelelControl'");
    target.ivTelelControl = finder.castView(view, R.id.iv_telel_control, "field 'ivTelelControl'");
    view = finder.findRequiredView(source, R.id.iv_plane_aircraft, "field 'ivPlaneAircraft'");
    target.ivPlaneAircraft = finder.castView(view, R.id.iv_plane_aircraft, "field 'ivPlaneAircraft'");
    view = finder.findRequiredView(source, R.id.menu_btn, "field 'menuBtn' and method 'onClick'");
    target.menuBtn = finder.castView(view, R.id.menu_btn, "field 'menuBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_follow, "field 'btnControlFollow' and method 'onClick'");
    target.btnControlFollow = finder.castView(view, R.id.btn_control_follow, "field 'btnControlFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_back, "field 'btnControlBack' and method 'onClick'");
    target.btnControlBack = finder.castView(view, R.id.btn_control_back, "field 'btnControlBack'");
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
    view = finder.findRequiredView(source, R.id.btn_control_photo, "field 'btnControlPhoto' and method 'onClick'");
    target.btnControlPhoto = finder.castView(view, R.id.btn_control_photo, "field 'btnControlPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_video, "field 'btnControlVideo' and method 'onClick'");
    target.btnControlVideo = finder.castView(view, R.id.btn_control_video, "field 'btnControlVideo'");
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
    // The chronometer and the five text views are written by the activity as data arrives and take
    // no clicks.
    view = finder.findRequiredView(source, R.id.tv_video_duration, "field 'tvVideoDuration'");
    target.tvVideoDuration = finder.castView(view, R.id.tv_video_duration, "field 'tvVideoDuration'");
    view = finder.findRequiredView(source, R.id.tv_alert_info, "field 'tvAlertInfo'");
    target.tvAlertInfo = finder.castView(view, R.id.tv_alert_info, "field 'tvAlertInfo'");
    view = finder.findRequiredView(source, R.id.info_d, "field 'infoD'");
    target.infoD = finder.castView(view, R.id.info_d, "field 'infoD'");
    view = finder.findRequiredView(source, R.id.info_h, "field 'infoH'");
    target.infoH = finder.castView(view, R.id.info_h, "field 'infoH'");
    view = finder.findRequiredView(source, R.id.info_ds, "field 'infoDs'");
    target.infoDs = finder.castView(view, R.id.info_ds, "field 'infoDs'");
    view = finder.findRequiredView(source, R.id.info_vs, "field 'infoVs'");
    target.infoVs = finder.castView(view, R.id.info_vs, "field 'infoVs'");
    // Only a click listener is bound for this id; the activity keeps no field for it, which is why
    // unbind leaves it out.
    view = finder.findRequiredView(source, R.id.zoom_map_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls every field that bind set, one per field, so the activity stops holding the views; the
   * activity's code must not touch these fields after this.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnRev = null;
    target.flightRecordBtn = null;
    target.gpsStatusIv = null;
    target.ivTelelControl = null;
    target.ivPlaneAircraft = null;
    target.menuBtn = null;
    target.btnControlFollow = null;
    target.btnControlBack = null;
    target.btnControlVr = null;
    target.btnControlPhoto = null;
    target.btnControlVideo = null;
    target.btnControlAlbum = null;
    target.tvVideoDuration = null;
    target.tvAlertInfo = null;
    target.infoD = null;
    target.infoH = null;
    target.infoDs = null;
    target.infoVs = null;
  }
}
