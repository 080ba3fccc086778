/*
 * Binds the AbsMusicFragmentV2 views after the base color binding and wires six of them to the
 * fragment's click handlers: the auto color switch, the two sub-mode labels and the three effect
 * buttons. Each clickable view is cast into its field and also kept privately so unbind can detach
 * its listener. unbind clears the thirteen fragment fields, removes the six listeners and then
 * runs the base unbind; a second call throws.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class AbsMusicFragmentV2_ViewBinding extends AbsColorFragmentV1_ViewBinding {
  private AbsMusicFragmentV2 target;

  /**
   * Clickable views are held only for unbind, which needs them to clear their listeners.
   */
  private View autoColorSwitchView;

  private View dynamicSubModeView;

  private View softSubModeView;

  private View effectCenterView;

  private View effectLeftView;

  private View effectRightView;

  @UiThread
  public AbsMusicFragmentV2_ViewBinding(final AbsMusicFragmentV2 target, View source) {
    // Base views are bound first and are cleared last in unbind.
    super(target, source);
    this.target = target;

    View view;
    target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);
    target.sensitivityProgress = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivityProgress'", LinearProgressSeekBarV1.class);
    // One lookup serves both the field and the click handler; the message names both, so an error
    // for a missing id shows what needed it.
    view = Utils.findRequiredView(source, R.id.auto_color_switch, "field 'autoColorSwitchIv' and method 'onClickAutoColorSwitch'");
    target.autoColorSwitchIv = Utils.castView(view, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
    autoColorSwitchView = view;
    // The debouncing listener lets only the first of several quick taps through; the fragment
    // handler then applies its own rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutoColorSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv' and method 'onClickDynamicSubMode'");
    target.musicSubModeDynamicTv = Utils.castView(view, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv'", TextView.class);
    dynamicSubModeView = view;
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
    // Each effect button is bound to its own handler, which reads its matching index of
    // getEffectValues.
    view = Utils.findRequiredView(source, R.id.effect_center, "field 'effectCenterIv' and method 'onClickEffectCenter'");
    target.effectCenterIv = Utils.castView(view, R.id.effect_center, "field 'effectCenterIv'", ImageView.class);
    effectCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEffectCenter();
      }
    });
    target.effectCenterDesTv = Utils.findRequiredViewAsType(source, R.id.effect_center_des, "field 'effectCenterDesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.effect_left, "field 'effectLeftIv' and method 'onClickEffectLeft'");
    target.effectLeftIv = Utils.castView(view, R.id.effect_left, "field 'effectLeftIv'", ImageView.class);
    effectLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEffectLeft();
      }
    });
    target.effectLeftDesTv = Utils.findRequiredViewAsType(source, R.id.effect_left_des, "field 'effectLeftDesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.effect_right, "field 'effectRightIv' and method 'onClickEffectRight'");
    target.effectRightIv = Utils.castView(view, R.id.effect_right, "field 'effectRightIv'", ImageView.class);
    effectRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEffectRight();
      }
    });
    target.effectRightDesTv = Utils.findRequiredViewAsType(source, R.id.effect_right_des, "field 'effectRightDesTv'", TextView.class);
    // The containers are only toggled for visibility, so they are bound as plain View without a
    // type check.
    target.subEffectContainer = Utils.findRequiredView(source, R.id.sub_effect_container, "field 'subEffectContainer'");
    target.autoColorContainer = Utils.findRequiredView(source, R.id.auto_color_container, "field 'autoColorContainer'");
  }

  @Override
  public void unbind() {
    AbsMusicFragmentV2 target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.componentColorLayout = null;
    target.sensitivityProgress = null;
    target.autoColorSwitchIv = null;
    target.musicSubModeDynamicTv = null;
    target.musicSubModeSoftTv = null;
    target.effectCenterIv = null;
    target.effectCenterDesTv = null;
    target.effectLeftIv = null;
    target.effectLeftDesTv = null;
    target.effectRightIv = null;
    target.effectRightDesTv = null;
    target.subEffectContainer = null;
    target.autoColorContainer = null;

    // Detaching the listeners drops the reference from each view back to the fragment, which the
    // anonymous listener holds.
    autoColorSwitchView.setOnClickListener(null);
    autoColorSwitchView = null;
    dynamicSubModeView.setOnClickListener(null);
    dynamicSubModeView = null;
    softSubModeView.setOnClickListener(null);
    softSubModeView = null;
    effectCenterView.setOnClickListener(null);
    effectCenterView = null;
    effectLeftView.setOnClickListener(null);
    effectLeftView = null;
    effectRightView.setOnClickListener(null);
    effectRightView = null;

    // Base bindings are released after this class's own fields.
    super.unbind();
  }
}
