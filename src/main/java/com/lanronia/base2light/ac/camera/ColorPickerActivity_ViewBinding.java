/*
 * Binds ColorPickerActivity's camera preview, picked-image views and preview shape overlays, and
 * wires its back, close, gallery and done buttons to debounced listeners that pass the clicked
 * view to the activity's handlers. The four buttons have no activity fields, so this binding keeps
 * the only references used to detach their listeners. unbind clears everything and throws if
 * called a second time.
 */
package com.lanronia.base2light.ac.camera;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.base2light.view.ShapeForCameraPreviewView;

public class ColorPickerActivity_ViewBinding implements Unbinder {
  private ColorPickerActivity target;

  private View backView;

  private View closeView;

  private View galleryView;

  private View doneView;

  @UiThread
  public ColorPickerActivity_ViewBinding(ColorPickerActivity target, View source) {
    this.target = target;

    // Lookups fail with an exception if an id is missing or, for typed fields, the view is of
    // another class.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.acp_camera_preview, "field 'surfaceView'", SurfaceView.class);
    target.pickImgContainer = Utils.findRequiredView(source, R.id.acp_pick_img_container, "field 'pickImgContainer'");
    target.pickImgShow = Utils.findRequiredViewAsType(source, R.id.acp_pick_img_show, "field 'pickImgShow'", ImageView.class);
    target.cameraPreviewShape = Utils.findRequiredViewAsType(source, R.id.acp_for_camera, "field 'cameraPreviewShape'", ShapeForCameraPreviewView.class);
    target.photoPreviewShape = Utils.findRequiredViewAsType(source, R.id.acp_for_photo, "field 'photoPreviewShape'", ShapeForCameraPreviewView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.acp_back, "method 'onClickBack'");
    backView = view;
    // Debouncing ignores repeat taps until the listener is re-enabled on the main thread, so
    // onClickBack runs once per burst. The clicked view is forwarded as v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acp_close, "method 'onClickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.acp_gallery, "method 'onClickPickImg'");
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPickImg(v);
      }
    });
    // The done button calls onClickSetColor, not a method named after the button.
    view = Utils.findRequiredView(source, R.id.acp_done, "method 'onClickSetColor'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetColor(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied before this.target is nulled so its fields can still be cleared. A null
    // target means bindings were already cleared.
    ColorPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.pickImgContainer = null;
    target.pickImgShow = null;
    target.cameraPreviewShape = null;
    target.photoPreviewShape = null;

    // Listeners capture target, so each is removed to stop the views keeping the activity
    // reachable.
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
