/*
 * Connects Control100Activity to its layout: the constructor finds each view by id, stores it in
 * the activity's package-visible field and, for buttons, attaches a listener that calls the
 * activity's onClick. unbind undoes both steps. The binding has to be built after the activity's
 * content view exists. Each binding object can be unbound once; the view references it keeps in
 * its own fields exist only so unbind can reach the listeners again.
 */
package com.valdelix.melratro.sjtst.ui;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.melratro.sjtst.R;

/**
 * Binds the views of Control100Activity's layout to its fields, written by hand in the form
 * ButterKnife's processor gives (no processor runs in this build). It routes clicks from 11 views
 * to the single target.onClick. unbind reverses every step.
 */
public class Control100Activity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind also uses this field as its "already unbound"
   * flag.
   */
  private Control100Activity target;

  /**
   * Kept for each clickable view, including zoom_map_view, which has no target field, so that
   * unbind can detach their listeners.
   */
  private View btnBackView;
  private View btnControlPhotoView;
  private View btnControlVideoView;
  private View btnControlBackView;
  private View btnControlFollowView;
  private View btnControlVrView;
  private View btnControlAlbumView;
  private View btnRevView;
  private View menuBtnView;
  private View flightRecordBtnView;
  private View zoomMapView;

  /**
   * Uses the window's decor view as the lookup root, so it only works after the activity has set
   * its content view.
   */
  public Control100Activity_ViewBinding(Control100Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. A missing id or a view of the wrong class throws at bind time.
   */
  public Control100Activity_ViewBinding(final Control100Activity target, View source) {
    // target is stored before any lookup. If a later lookup throws, the object is only partly
    // bound and is never handed back to the caller.
    this.target = target;

    // This variable is reused for every clickable view. It holds the raw View so the listener can
    // be attached after the cast to CustomButton has been checked.
    View view;
    // findRequiredView throws when R.id.btn_back is not in the hierarchy. The description string
    // is only used to build that error message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    // castView checks that the view found really is a CustomButton and throws a descriptive error
    // if it is not.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", CustomButton.class);
    btnBackView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables it, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every button funnels into the same onClick, so the activity has to tell them apart by
        // the id of the clicked view.
        target.onClick(clicked);
      }
    });
    // Display-only views get no listener, so unbind only nulls their fields.
    target.infoD = Utils.findRequiredViewAsType(source, R.id.info_d, "field 'infoD'", TextView.class);
    target.infoH = Utils.findRequiredViewAsType(source, R.id.info_h, "field 'infoH'", TextView.class);
    target.infoDs = Utils.findRequiredViewAsType(source, R.id.info_ds, "field 'infoDs'", TextView.class);
    target.infoVs = Utils.findRequiredViewAsType(source, R.id.info_vs, "field 'infoVs'", TextView.class);
    target.tvAlertInfo = Utils.findRequiredViewAsType(source, R.id.tv_alert_info, "field 'tvAlertInfo'", TextView.class);
    target.ivPlaneAircraft = Utils.findRequiredViewAsType(source, R.id.iv_plane_aircraft, "field 'ivPlaneAircraft'", ImageView.class);
    target.ivTelelControl = Utils.findRequiredViewAsType(source, R.id.iv_telel_control, "field 'ivTelelControl'", ImageView.class);
    target.tvStatusNumber = Utils.findRequiredViewAsType(source, R.id.tv_status_number, "field 'tvStatusNumber'", TextView.class);
    // The photo, video, control-back, follow, VR, album and rev buttons below repeat the btn_back
    // pattern exactly: find, cast, keep the View, attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.btn_control_photo, "field 'btnControlPhoto' and method 'onClick'");
    target.btnControlPhoto = Utils.castView(view, R.id.btn_control_photo, "field 'btnControlPhoto'", CustomButton.class);
    btnControlPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_video, "field 'btnControlVideo' and method 'onClick'");
    target.btnControlVideo = Utils.castView(view, R.id.btn_control_video, "field 'btnControlVideo'", CustomButton.class);
    btnControlVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_back, "field 'btnControlBack' and method 'onClick'");
    target.btnControlBack = Utils.castView(view, R.id.btn_control_back, "field 'btnControlBack'", CustomButton.class);
    btnControlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_follow, "field 'btnControlFollow' and method 'onClick'");
    target.btnControlFollow = Utils.castView(view, R.id.btn_control_follow, "field 'btnControlFollow'", CustomButton.class);
    btnControlFollowView = view;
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
    view = Utils.findRequiredView(source, R.id.btn_control_album, "field 'btnControlAlbum' and method 'onClick'");
    target.btnControlAlbum = Utils.castView(view, R.id.btn_control_album, "field 'btnControlAlbum'", CustomButton.class);
    btnControlAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rev, "field 'btnRev' and method 'onClick'");
    target.btnRev = Utils.castView(view, R.id.btn_rev, "field 'btnRev'", CustomButton.class);
    btnRevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // gpsStatusIv sits among the buttons but is display-only, so it gets a field and no listener.
    target.gpsStatusIv = Utils.findRequiredViewAsType(source, R.id.gps_status_iv, "field 'gpsStatusIv'", ImageView.class);
    // menu_btn and flight_record_btn follow the same button pattern. Their listeners are released
    // in unbind through menuBtnView and flightRecordBtnView.
    view = Utils.findRequiredView(source, R.id.menu_btn, "field 'menuBtn' and method 'onClick'");
    target.menuBtn = Utils.castView(view, R.id.menu_btn, "field 'menuBtn'", CustomButton.class);
    menuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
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
    // The element must really be a Chronometer; a TextView in the layout fails the type check.
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", Chronometer.class);
    // zoom_map_view is listener-only; it is released through zoomMapView in unbind.
    view = Utils.findRequiredView(source, R.id.zoom_map_view, "method 'onClick'");
    // This is the only clickable view without a target field, so this reference is the one handle
    // unbind has on it.
    zoomMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * A second call throws. target is cleared first, so the method cannot run twice even if a later
   * step fails.
   */
  @Override
  public void unbind() {
    // A local copy lets the field be cleared before the activity's fields are touched.
    Control100Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views. Any code that reads these
    // fields after unbind sees null.
    target.btnBack = null;
    target.infoD = null;
    target.infoH = null;
    target.infoDs = null;
    target.infoVs = null;
    target.tvAlertInfo = null;
    target.ivPlaneAircraft = null;
    target.ivTelelControl = null;
    target.tvStatusNumber = null;
    target.btnControlPhoto = null;
    target.btnControlVideo = null;
    target.btnControlBack = null;
    target.btnControlFollow = null;
    target.btnControlVr = null;
    target.btnControlAlbum = null;
    target.btnRev = null;
    target.gpsStatusIv = null;
    target.menuBtn = null;
    target.flightRecordBtn = null;
    target.tvVideoDuration = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    btnBackView.setOnClickListener(null);
    // The listener must be removed before the reference is nulled; the other order would throw
    // NullPointerException on the next line. Each button below follows the same order.
    btnBackView = null;
    btnControlPhotoView.setOnClickListener(null);
    btnControlPhotoView = null;
    btnControlVideoView.setOnClickListener(null);
    btnControlVideoView = null;
    btnControlBackView.setOnClickListener(null);
    btnControlBackView = null;
    btnControlFollowView.setOnClickListener(null);
    btnControlFollowView = null;
    btnControlVrView.setOnClickListener(null);
    btnControlVrView = null;
    btnControlAlbumView.setOnClickListener(null);
    btnControlAlbumView = null;
    btnRevView.setOnClickListener(null);
    btnRevView = null;
    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    flightRecordBtnView.setOnClickListener(null);
    flightRecordBtnView = null;
    // zoom_map_view's listener is removed here as well, even though the activity never had a field
    // for it.
    zoomMapView.setOnClickListener(null);
    zoomMapView = null;
  }
}
