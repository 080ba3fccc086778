/*
 * ButterKnife binding for ColorUI. It fills the view fields and wires the camera entry and the
 * eight swatch views to their click methods through debouncing listeners. It also keeps each
 * clicked view so unbind can detach its listener. Any view that is missing from the layout, or is
 * of the wrong type, fails while binding.
 */
package com.solritor.lightbelt.adjust.fuc.color;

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

public class ColorUI_ViewBinding implements Unbinder
{
  private ColorUI target;

  /**
   * Held only so unbind can remove the listeners set on these views.
   */
  private View cameraChooseView;

  private View color1View;

  private View color2View;

  private View color3View;

  private View color4View;

  private View color5View;

  private View color6View;

  private View color7View;

  private View color8View;

  @UiThread
  public ColorUI_ViewBinding(final ColorUI target, View source)
  {
    this.target = target;

    // Reused for each click view in turn.
    View view;
    target.colorPickerColor = Utils.findRequiredViewAsType(source, R.id.mcl_color_selected, "field 'colorPickerColor'", LinearColorPicker.class);
    target.colorColorIndicator = Utils.findRequiredView(source, R.id.mcl_color_indicator, "field 'colorColorIndicator'");
    target.colorItemContainer = Utils.findRequiredViewAsType(source, R.id.color_item_area, "field 'colorItemContainer'", PercentRelativeLayout.class);
    target.color8Icon = Utils.findRequiredViewAsType(source, R.id.color_8_icon, "field 'color8Icon'", ImageView.class);
    target.wcContainer = Utils.findRequiredView(source, R.id.mcl_wc_container, "field 'wcContainer'");
    target.wcSeekbar = Utils.findRequiredViewAsType(source, R.id.mcl_wc_seekbar, "field 'wcSeekbar'", ColorTemperatureSeekBar.class);
    target.wcWarm = Utils.findRequiredViewAsType(source, R.id.mcl_wc_warm, "field 'wcWarm'", TextView.class);
    target.wcCold = Utils.findRequiredViewAsType(source, R.id.mcl_wc_cold, "field 'wcCold'", TextView.class);
    // One view serves both as the cameraChooseContainer field and as the click source for
    // onClickCameraChooseColor.
    view = Utils.findRequiredView(source, R.id.mcl_camera_choose_container, "field 'cameraChooseContainer' and method 'onClickCameraChooseColor'");
    target.cameraChooseContainer = view;
    cameraChooseView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, before doClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickCameraChooseColor(p0);
      }
    });
    // color_1 to color_8 all call onClickColor, which unboxes the view's tag, so each one must be
    // a swatch that the ColorUI constructor tagged.
    view = Utils.findRequiredView(source, R.id.color_1, "method 'onClickColor'");
    color1View = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_2, "method 'onClickColor'");
    color2View = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_3, "method 'onClickColor'");
    color3View = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_4, "method 'onClickColor'");
    color4View = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_5, "method 'onClickColor'");
    color5View = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_6, "method 'onClickColor'");
    color6View = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_7, "method 'onClickColor'");
    color7View = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_8, "method 'onClickColor'");
    color8View = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickColor(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ColorUI target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first. Then each listener is removed and its view reference dropped, so
    // nothing here reaches the ColorUI or its views afterwards.
    target.colorPickerColor = null;
    target.colorColorIndicator = null;
    target.colorItemContainer = null;
    target.color8Icon = null;
    target.wcContainer = null;
    target.wcSeekbar = null;
    target.wcWarm = null;
    target.wcCold = null;
    target.cameraChooseContainer = null;

    // Removing the listener also drops the reference to target that the anonymous listener
    // captured.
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
