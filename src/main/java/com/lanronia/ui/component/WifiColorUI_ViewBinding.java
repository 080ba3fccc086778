/*
 * Binds a WifiColorUI's view fields and click handlers to the views inside a given root, and
 * releases them again in unbind. The constructor looks up each required id in source and stores
 * the typed views in the target's fields. It also wires eight color swatches, a connect button and
 * the color wheel container to target methods. Construction must run on the UI thread before the
 * target reads those fields, and unbind may run only once afterwards.
 */
package com.lanronia.ui.component;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class WifiColorUI_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is what marks the bindings as cleared.
   */
  private WifiColorUI target;

  /**
   * Each clickable view is kept only so that unbind can detach the listener set on it.
   */
  private View viewColor1;

  private View viewColor2;

  private View viewColor3;

  private View viewColor4;

  private View viewColor5;

  private View viewColor6;

  private View viewColor7;

  private View viewColor8;

  private View viewBtn2Connect;

  private View viewColorWheelContainer;

  @UiThread
  public WifiColorUI_ViewBinding(WifiColorUI target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the quoted field, when the id is
    // absent from source, so a layout missing any of these ids fails here rather than leaving a
    // null field.
    target.colorTemContainer = Utils.findRequiredView(source, R.id.color_tem_container, "field 'colorTemContainer'");
    target.cameraContainer = Utils.findRequiredView(source, R.id.camera_contaienr, "field 'cameraContainer'");
    // The AsType lookups also cast the found view and throw if it is not of the requested class.
    target.colorTemSeekBarV1 = Utils.findRequiredViewAsType(source, R.id.color_tem_seekbar, "field 'colorTemSeekBarV1'", ColorTemSeekBarV1.class);
    target.colorSeekbarV1 = Utils.findRequiredViewAsType(source, R.id.color_seekbar, "field 'colorSeekbarV1'", ColorSeekbarV1.class);
    target.animColorIndicator = Utils.findRequiredView(source, R.id.anim_color_indicator, "field 'animColorIndicator'");
    target.myColors = Utils.findRequiredViewAsType(source, R.id.my_colors, "field 'myColors'", MyColorView.class);
    // All eight swatches route their clicks to onClickColorPiece with the clicked view, so that
    // handler must tell swatches apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.color_1, "method 'onClickColorPiece'");
    viewColor1 = view;
    // DebouncingOnClickListener drops further clicks on debounced views until its re-enable post
    // runs on the main thread, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_2, "method 'onClickColorPiece'");
    viewColor2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_3, "method 'onClickColorPiece'");
    viewColor3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_4, "method 'onClickColorPiece'");
    viewColor4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_5, "method 'onClickColorPiece'");
    viewColor5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_6, "method 'onClickColorPiece'");
    viewColor6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_7, "method 'onClickColorPiece'");
    viewColor7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_8, "method 'onClickColorPiece'");
    viewColor8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    // Unlike the swatches, the connect button and color wheel handlers receive no view argument.
    view = Utils.findRequiredView(source, R.id.btn_2_connect, "method 'onClick2BtnConnect'");
    viewBtn2Connect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2BtnConnect();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_wheel_container, "method 'onClickColorWheel'");
    viewColorWheelContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorWheel();
      }
    });
    // The same eight swatch ids are looked up again, this time as ColorItemView. Each lookup
    // throws rather than returning null, so arrayFilteringNull yields all eight in id order, with
    // index 0 being color_1 and index 7 being color_8.
    target.colorItemViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.color_1, "field 'colorItemViews'", ColorItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.color_2, "field 'colorItemViews'", ColorItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.color_3, "field 'colorItemViews'", ColorItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.color_4, "field 'colorItemViews'", ColorItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.color_5, "field 'colorItemViews'", ColorItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.color_6, "field 'colorItemViews'", ColorItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.color_7, "field 'colorItemViews'", ColorItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.color_8, "field 'colorItemViews'", ColorItemView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // silently repeating the work.
    WifiColorUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the target's references to the bound views.
    target.colorTemContainer = null;
    target.cameraContainer = null;
    target.colorTemSeekBarV1 = null;
    target.colorSeekbarV1 = null;
    target.animColorIndicator = null;
    target.myColors = null;
    target.colorItemViews = null;

    // Each listener is detached before its reference is dropped, so a click after unbind no longer
    // reaches the target.
    viewColor1.setOnClickListener(null);
    viewColor1 = null;
    viewColor2.setOnClickListener(null);
    viewColor2 = null;
    viewColor3.setOnClickListener(null);
    viewColor3 = null;
    viewColor4.setOnClickListener(null);
    viewColor4 = null;
    viewColor5.setOnClickListener(null);
    viewColor5 = null;
    viewColor6.setOnClickListener(null);
    viewColor6 = null;
    viewColor7.setOnClickListener(null);
    viewColor7 = null;
    viewColor8.setOnClickListener(null);
    viewColor8 = null;
    viewBtn2Connect.setOnClickListener(null);
    viewBtn2Connect = null;
    viewColorWheelContainer.setOnClickListener(null);
    viewColorWheelContainer = null;
  }
}
