/*
 * Binds a fragment's views and click handlers to the views found under a given root, and releases
 * them again. The constructor looks up each required view by resource id, stores it into the
 * target's fields, and attaches debouncing listeners that forward clicks to the target's handler
 * methods. Views that carry listeners are also kept in this binder's own fields, so that unbind
 * can detach them after the target's fields are cleared. The constructor must run once before
 * unbind. A second call to unbind throws, because target is null by then.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.ui.component.ColorSeekbarV1;
import com.lanronia.ui.component.ColorTemSeekBarV2;
import com.lanronia.ui.component.MyColorView;

public class AbsColorFragmentV5_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. unbind uses null here as the marker that
   * the bindings are already cleared.
   */
  private AbsColorFragmentV5 target;

  /**
   * Each view that gets a listener is kept here as well as in the target. unbind nulls the
   * target's fields first and still needs these references to remove the listeners.
   */
  private View viewCameraContainer;

  private View viewColor1;

  private View viewColor2;

  private View viewColor3;

  private View viewColor4;

  private View viewColor5;

  private View viewColor6;

  private View viewColor7;

  private View viewColor8;

  private View viewColorWheel;

  @UiThread
  public AbsColorFragmentV5_ViewBinding(final AbsColorFragmentV5 target, View source) {
    this.target = target;

    target.colorTemContainer = Utils.findRequiredView(source, R.id.color_tem_container, "field 'colorTemContainer'");
    View view;
    // The same view is both the target's cameraContainer field and the click source for
    // onClickCameraGetColor. The id spelling is the one the layout resource uses.
    view = Utils.findRequiredView(source, R.id.camera_contaienr, "field 'cameraContainer' and method 'onClickCameraGetColor'");
    target.cameraContainer = view;
    viewCameraContainer = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled and re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCameraGetColor();
      }
    });
    target.colorTemSeekBarV2 = Utils.findRequiredViewAsType(source, R.id.color_tem_seekbarV2, "field 'colorTemSeekBarV2'", ColorTemSeekBarV2.class);
    target.colorSeekbarV1 = Utils.findRequiredViewAsType(source, R.id.color_seekbar, "field 'colorSeekbarV1'", ColorSeekbarV1.class);
    target.animColorIndicator = Utils.findRequiredView(source, R.id.anim_color_indicator, "field 'animColorIndicator'");
    target.myColors = Utils.findRequiredViewAsType(source, R.id.my_colors, "field 'myColors'", MyColorView.class);
    // The eight colour pieces share one handler. The clicked view v is passed through so that
    // onClickColorPiece can tell which piece was tapped.
    view = Utils.findRequiredView(source, R.id.color_1, "method 'onClickColorPiece'");
    viewColor1 = view;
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
    view = Utils.findRequiredView(source, R.id.color_wheel_container, "method 'onClickColorWheel'");
    viewColorWheel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorWheel();
      }
    });
    // The same eight ids are looked up again, this time cast to ColorItemView. The lookup fails if
    // a view has another type. Required lookups cannot yield null, so the filtering keeps all
    // eight, in order color_1 to color_8.
    target.colorItemViews = Utils.arrayFilteringNull(new ColorItemView[]{
        Utils.findRequiredViewAsType(source, R.id.color_1, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_2, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_3, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_4, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_5, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_6, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_7, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_8, "field 'colorItemViews'", ColorItemView.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before any other work, so a repeated unbind hits the null check and
    // throws instead of clearing twice.
    AbsColorFragmentV5 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorTemContainer = null;
    target.cameraContainer = null;
    target.colorTemSeekBarV2 = null;
    target.colorSeekbarV1 = null;
    target.animColorIndicator = null;
    target.myColors = null;
    target.colorItemViews = null;

    // Listeners are removed before each reference is dropped, so the views no longer hold
    // callbacks that reach the target fragment.
    viewCameraContainer.setOnClickListener(null);
    viewCameraContainer = null;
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
    viewColorWheel.setOnClickListener(null);
    viewColorWheel = null;
  }
}
