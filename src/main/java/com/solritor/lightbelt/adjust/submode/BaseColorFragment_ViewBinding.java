/*
 * Binds the views of a layout to fields of a BaseColorFragment and routes clicks from the
 * camera-choose container and eight colour swatches to the fragment's handlers. The constructor
 * runs every lookup and listener registration in one pass on the UI thread, and unbind reverses
 * it. Swatch views are not handed to the fragment: they stay in this binding's fields only so
 * unbind can detach their listeners. Call unbind at most once per binding; the target reference
 * doubles as the "still bound" flag.
 */
package com.solritor.lightbelt.adjust.submode;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.view.ColorTemperatureSeekBar;
import com.solritor.lightbelt.adjust.view.LinearColorPicker;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class BaseColorFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private BaseColorFragment target;

  /**
   * Same view as target.cameraChooseContainer, kept here so unbind can still remove its listener
   * after the fragment field is nulled.
   */
  private View cameraChooseView;

  /**
   * The color1View to color8View fields have no fragment field of their own; holding them is the
   * only way unbind can reach their listeners.
   */
  private View color1View;

  private View color2View;

  private View color3View;

  private View color4View;

  private View color5View;

  private View color6View;

  private View color7View;

  private View color8View;

  @UiThread
  public BaseColorFragment_ViewBinding(final BaseColorFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent from source, and the AsType variant also
    // throws if the view has another class; the quoted text only names the field in that error.
    target.colorPickerColor = Utils.findRequiredViewAsType(source, R.id.mcl_color_selected, "field 'colorPickerColor'", LinearColorPicker.class);
    target.colorColorIndicator = Utils.findRequiredView(source, R.id.mcl_color_indicator, "field 'colorColorIndicator'");
    target.colorItemContainer = Utils.findRequiredViewAsType(source, R.id.color_item_area, "field 'colorItemContainer'", PercentRelativeLayout.class);
    target.color8Icon = Utils.findRequiredViewAsType(source, R.id.color_8_icon, "field 'color8Icon'", ImageView.class);
    target.wcContainer = Utils.findRequiredView(source, R.id.mcl_wc_container, "field 'wcContainer'");
    target.wcSeekbar = Utils.findRequiredViewAsType(source, R.id.mcl_wc_seekbar, "field 'wcSeekbar'", ColorTemperatureSeekBar.class);
    target.wcWarm = Utils.findRequiredViewAsType(source, R.id.mcl_wc_warm, "field 'wcWarm'", TextView.class);
    target.wcCold = Utils.findRequiredViewAsType(source, R.id.mcl_wc_cold, "field 'wcCold'", TextView.class);
    // One lookup feeds both the fragment field and the click binding, so the error text names both
    // uses.
    view = Utils.findRequiredView(source, R.id.mcl_camera_choose_container, "field 'cameraChooseContainer' and method 'onClickCameraChooseColor'");
    target.cameraChooseContainer = view;
    cameraChooseView = view;
    // DebouncingOnClickListener drops a repeat click that comes before it re-enables itself, so
    // quick double taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCameraChooseColor(p0);
      }
    });
    // All eight swatches call the same onClickColor with the clicked view as p0, so that handler
    // must tell swatches apart from the view it receives, for example by its id.
    view = Utils.findRequiredView(source, R.id.color_1, "method 'onClickColor'");
    color1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_2, "method 'onClickColor'");
    color2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_3, "method 'onClickColor'");
    color3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_4, "method 'onClickColor'");
    color4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_5, "method 'onClickColor'");
    color5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_6, "method 'onClickColor'");
    color6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_7, "method 'onClickColor'");
    color7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_8, "method 'onClickColor'");
    color8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColor(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseColorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so a repeated or re-entrant call hits the check above instead of
    // touching nulled fields.
    this.target = null;

    // Nulling the fragment's fields lets the views be collected while the fragment itself lives
    // on.
    target.colorPickerColor = null;
    target.colorColorIndicator = null;
    target.colorItemContainer = null;
    target.color8Icon = null;
    target.wcContainer = null;
    target.wcSeekbar = null;
    target.wcWarm = null;
    target.wcCold = null;
    target.cameraChooseContainer = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // anonymous listener's captured target.
    cameraChooseView.setOnClickListener(null);
    cameraChooseView = null;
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
  }
}
