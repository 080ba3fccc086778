/*
 * Wires ColorViewV1 to its inflated layout. The constructor looks up each required view in source,
 * assigns it to the target's fields, and attaches debouncing click listeners that call the
 * target's tap handlers. The clickable views are also kept in fields here so that unbind can later
 * detach their listeners. unbind clears both the target's fields and these references, and may be
 * called only once.
 */
package com.lanronia.base2light.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.ui.component.ColorSeekbarV1;
import com.lanronia.ui.component.ColorTemSeekBarV1;
import com.lanronia.ui.component.MyColorView;

public class ColorViewV1_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind uses it to detect a second
   * call.
   */
  private ColorViewV1 target;

  /**
   * Kept only so that unbind can remove the listener; the swatch and wheel fields below serve the
   * same purpose.
   */
  private View cameraContainerView;

  private View color1View;

  private View color2View;

  private View color3View;

  private View color4View;

  private View color5View;

  private View color6View;

  private View color7View;

  private View color8View;

  private View colorWheelView;

  @UiThread
  public ColorViewV1_ViewBinding(ColorViewV1 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // the message, so a layout without this view fails at bind time.
    view = Utils.findRequiredView(source, R.id.camera_contaienr, "field 'cameraContainer' and method 'onClickCameraGetColor'");
    target.cameraContainer = view;
    cameraContainerView = view;
    // Debounced listener; the target's handler runs its own rapid-click check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCameraGetColor();
      }
    });
    // findRequiredViewAsType also casts the view, so binding fails if the view in the layout is
    // not of the given class.
    target.colorTemSeekBarV1 = Utils.findRequiredViewAsType(source, R.id.color_tem_seekbar, "field 'colorTemSeekBarV1'", ColorTemSeekBarV1.class);
    target.colorSeekbarV1 = Utils.findRequiredViewAsType(source, R.id.color_seekbar, "field 'colorSeekbarV1'", ColorSeekbarV1.class);
    target.animColorIndicator = Utils.findRequiredView(source, R.id.anim_color_indicator, "field 'animColorIndicator'");
    target.myColors = Utils.findRequiredViewAsType(source, R.id.my_colors, "field 'myColors'", MyColorView.class);
    // Each swatch gets its own listener, and all of them call onClickColorPiece with the clicked
    // view, so the target tells them apart by id.
    view = Utils.findRequiredView(source, R.id.color_1, "method 'onClickColorPiece'");
    color1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_2, "method 'onClickColorPiece'");
    color2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_3, "method 'onClickColorPiece'");
    color3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_4, "method 'onClickColorPiece'");
    color4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_5, "method 'onClickColorPiece'");
    color5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_6, "method 'onClickColorPiece'");
    color6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_7, "method 'onClickColorPiece'");
    color7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_8, "method 'onClickColorPiece'");
    color8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorPiece(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_wheel_container, "method 'onClickCOlorWheel'");
    colorWheelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCOlorWheel();
      }
    });
    // Builds the array in color_1 to color_8 order, which onClickColorPiece relies on when it
    // reads a swatch by position; the required lookups throw before a null could reach
    // arrayFilteringNull.
    target.colorItemViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.color_1, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_2, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_3, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_4, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_5, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_6, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_7, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_8, "field 'colorItemViews'", ColorItemView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorViewV1 target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before anything else so the guard above trips on any later
    // call.
    this.target = null;

    // After this, the target holds no views, and its handlers would hit nulls if they ran against
    // these fields.
    target.cameraContainer = null;
    target.colorTemSeekBarV1 = null;
    target.colorSeekbarV1 = null;
    target.animColorIndicator = null;
    target.myColors = null;
    target.colorItemViews = null;

    // Detaches the listeners so these views no longer call back into the target.
    cameraContainerView.setOnClickListener(null);
    cameraContainerView = null;
    color1View.setOnClickListener(null);
    color1View = null;
    color2View.setOnClickListener(null);
    color2View = null;
    color3View.setOnClickListener(null);
    color3View = null;
    color4View.setOnClickListener(null);
    color4View = null;
    color5View.setOnClickListener(null);
    color5View = null;
    color6View.setOnClickListener(null);
    color6View = null;
    color7View.setOnClickListener(null);
    color7View = null;
    color8View.setOnClickListener(null);
    color8View = null;
    colorWheelView.setOnClickListener(null);
    colorWheelView = null;
  }
}
