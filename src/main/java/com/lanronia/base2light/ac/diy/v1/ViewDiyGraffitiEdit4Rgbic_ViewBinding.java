/*
 * Wires ViewDiyGraffitiEdit4Rgbic's controls into its fields and connects four of them to its
 * click handlers. The constructor looks up each required view, casts it where a typed field needs
 * it, and attaches a debouncing listener that forwards the click to the target. Each clickable
 * view is also kept in a field of this binding, so unbind can remove its listener after the
 * target's fields have been nulled. unbind may run only once.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class ViewDiyGraffitiEdit4Rgbic_ViewBinding implements Unbinder {
  private ViewDiyGraffitiEdit4Rgbic target;

  /**
   * Each of these four fields holds a view whose click listener was set here, so unbind can remove
   * it.
   */
  private View baseColorView;

  private View paintColorView;

  private View paintEditView;

  private View paintEraserView;

  @UiThread
  public ViewDiyGraffitiEdit4Rgbic_ViewBinding(final ViewDiyGraffitiEdit4Rgbic target,
      View source) {
    this.target = target;

    View view;
    // The view is looked up first without a type, then cast, because the same reference is also
    // needed as a plain View for the listener.
    view = Utils.findRequiredView(source, R.id.graffiti_edit_base_color, "field 'color4BaseIv' and method 'onClickSetBaseColor'");
    target.color4BaseIv = Utils.castView(view, R.id.graffiti_edit_base_color, "field 'color4BaseIv'", ImageView.class);
    baseColorView = view;
    // DebouncingOnClickListener drops clicks that come too quickly one after another; the target
    // also checks ClickUtil, so a click must pass both checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetBaseColor();
      }
    });
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.edit_sub_diy_graffiti_base_color_brightness_bar, "field 'brightnessSeekBar'", LinearProgressSeekBarV1.class);
    target.paintForeground = Utils.findRequiredView(source, R.id.sub_diy_graffiti_paint_foreground, "field 'paintForeground'");
    view = Utils.findRequiredView(source, R.id.sub_diy_graffiti_paint_color, "field 'paintColorV' and method 'onClickPaintColorChoose'");
    target.paintColorV = view;
    paintColorView = view;
    // The paint colour swatch and the pen icon both forward to onClickPaintColorChoose, so each of
    // them toggles out of eraser mode or opens the palette.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPaintColorChoose();
      }
    });
    view = Utils.findRequiredView(source, R.id.sub_diy_graffiti_paint_edit, "field 'paintEditIv' and method 'onClickPaintColorChoose'");
    target.paintEditIv = view;
    paintEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPaintColorChoose();
      }
    });
    // This eraser view is also the view whose selected state setPaintMode flips.
    view = Utils.findRequiredView(source, R.id.sub_diy_graffiti_eraser, "field 'paintEraserV' and method 'onClickEraser'");
    target.paintEraserV = view;
    paintEraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEraser();
      }
    });
    target.graffitiEditView = Utils.findRequiredViewAsType(source, R.id.graffiti_edit_piece, "field 'graffitiEditView'", GraffitiColorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyGraffitiEdit4Rgbic target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a second unbind throws instead of running the
    // clearing again.
    this.target = null;

    target.color4BaseIv = null;
    target.brightnessSeekBar = null;
    target.paintForeground = null;
    target.paintColorV = null;
    target.paintEditIv = null;
    target.paintEraserV = null;
    target.graffitiEditView = null;

    // Listeners are removed through the views kept in this binding, because the target's view
    // fields are already null at this point.
    baseColorView.setOnClickListener(null);
    baseColorView = null;
    paintColorView.setOnClickListener(null);
    paintColorView = null;
    paintEditView.setOnClickListener(null);
    paintEditView = null;
    paintEraserView.setOnClickListener(null);
    paintEraserView = null;
  }
}
