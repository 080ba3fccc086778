/*
 * Connects ModeUI to its inflated layout. It looks up each required view, casts it into the
 * matching ModeUI field, and attaches click listeners that call the ModeUI handlers. Views that
 * carry listeners are also kept here so unbind can detach them. Construction and unbind form a
 * pair: unbind clears ModeUI's fields and listeners once, and it throws if it is called a second
 * time.
 */
package com.lanronia.pickupbox.adjust.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.ui.component.ColorSeekbarV1;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.lanronia.ui.component.MyColorView;

public class ModeUI_ViewBinding implements Unbinder {
  private ModeUI target;

  /**
   * Kept only so unbind can remove the click listeners attached in the constructor.
   */
  private View dynamicSubModeView;
  private View softSubModeView;
  private View autoSwitchView;

  private View colorPiece1View;
  private View colorPiece2View;
  private View colorPiece3View;
  private View colorPiece4View;
  private View colorPiece5View;
  private View colorPiece6View;
  private View colorPiece7View;
  private View colorPiece8View;
  private View colorPiece9View;
  private View colorWheelView;

  @UiThread
  public ModeUI_ViewBinding(ModeUI target, View source) {
    this.target = target;

    View view;
    target.colorTemContainer = Utils.findRequiredView(source, R.id.color_tem_container, "field 'colorTemContainer'");
    target.cameraContainer = Utils.findRequiredView(source, R.id.camera_contaienr, "field 'cameraContainer'");
    target.colorSeekbarV1 = Utils.findRequiredViewAsType(source, R.id.color_seekbar, "field 'colorSeekbarV1'", ColorSeekbarV1.class);
    target.animColorIndicator = Utils.findRequiredView(source, R.id.anim_color_indicator, "field 'animColorIndicator'");
    target.myColors = Utils.findRequiredViewAsType(source, R.id.my_colors, "field 'myColors'", MyColorView.class);
    target.sensitivityProgress = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivityProgress'", LinearProgressSeekBarV1.class);
    // A single lookup serves both the field and the click handler, so the description string names
    // both.
    view = Utils.findRequiredView(source, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv' and method 'onClickDynamicSubMode'");
    target.musicSubModeDynamicTv = Utils.castView(view, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv'", TextView.class);
    dynamicSubModeView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // released, which adds to ModeUI's own rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDynamicSubMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv' and method 'onClickSoftSubMode'");
    target.musicSubModeSoftTv = Utils.castView(view, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv'", TextView.class);
    softSubModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSoftSubMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_color_switch, "field 'autoColorSwitchIv' and method 'onClickAutoSwitch'");
    target.autoColorSwitchIv = Utils.castView(view, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
    autoSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutoSwitch();
      }
    });
    target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);
    // Here the colour pieces only get click listeners; they are placed into ModeUI's array at the
    // end of the constructor.
    view = Utils.findRequiredView(source, R.id.color_1, "method 'onClickColorPiece'");
    colorPiece1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, because onClickColorPiece tells the pieces apart by id.
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_2, "method 'onClickColorPiece'");
    colorPiece2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_3, "method 'onClickColorPiece'");
    colorPiece3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_4, "method 'onClickColorPiece'");
    colorPiece4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_5, "method 'onClickColorPiece'");
    colorPiece5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_6, "method 'onClickColorPiece'");
    colorPiece6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_7, "method 'onClickColorPiece'");
    colorPiece7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_8, "method 'onClickColorPiece'");
    colorPiece8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_9, "method 'onClickColorPiece'");
    colorPiece9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_wheel_container, "method 'onClickColorWheel'");
    colorWheelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorWheel();
      }
    });
    // The array order color_1 to color_9 fixes the indexes that ModeUI relies on, such as index 8
    // for the hidden ninth piece. Each lookup is required, so the null filter leaves nine entries.
    target.colorItemViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.color_1, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_2, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_3, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_4, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_5, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_6, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_7, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_8, "field 'colorItemViews'", ColorItemView.class), Utils.findRequiredViewAsType(source, R.id.color_9, "field 'colorItemViews'", ColorItemView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ModeUI target = this.target;
    // Clearing target before anything else makes a second call throw rather than release twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops ModeUI's references to the views.
    target.colorTemContainer = null;
    target.cameraContainer = null;
    target.colorSeekbarV1 = null;
    target.animColorIndicator = null;
    target.myColors = null;
    target.sensitivityProgress = null;
    target.musicSubModeDynamicTv = null;
    target.musicSubModeSoftTv = null;
    target.autoColorSwitchIv = null;
    target.componentColorLayout = null;
    target.colorItemViews = null;

    // Listeners are detached so the views stop calling into ModeUI after unbinding.
    dynamicSubModeView.setOnClickListener(null);
    dynamicSubModeView = null;
    softSubModeView.setOnClickListener(null);
    softSubModeView = null;
    autoSwitchView.setOnClickListener(null);
    autoSwitchView = null;
    colorPiece1View.setOnClickListener(null);
    colorPiece1View = null;
    colorPiece2View.setOnClickListener(null);
    colorPiece2View = null;
    colorPiece3View.setOnClickListener(null);
    colorPiece3View = null;
    colorPiece4View.setOnClickListener(null);
    colorPiece4View = null;
    colorPiece5View.setOnClickListener(null);
    colorPiece5View = null;
    colorPiece6View.setOnClickListener(null);
    colorPiece6View = null;
    colorPiece7View.setOnClickListener(null);
    colorPiece7View = null;
    colorPiece8View.setOnClickListener(null);
    colorPiece8View = null;
    colorPiece9View.setOnClickListener(null);
    colorPiece9View = null;
    colorWheelView.setOnClickListener(null);
    colorWheelView = null;
  }
}
