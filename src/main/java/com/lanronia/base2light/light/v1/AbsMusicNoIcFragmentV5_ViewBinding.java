/*
 * Binds the music-mode fragment's views by id from the inflated layout, and routes taps on the
 * four effect icons, the auto-color switch and the phone pickup button to the fragment's click
 * handlers. The constructor lets the parent binding run first, then looks up each view, checks its
 * type and stores it in the fragment's fields; views that receive clicks are also kept here.
 * unbind reverses this: it clears the fragment's fields, detaches the kept listeners and then lets
 * the parent clean up. It may run only once per binding.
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

public class AbsMusicNoIcFragmentV5_ViewBinding extends AbsColorFragmentV1_ViewBinding {
  /**
   * Held until unbind; a null here marks the binding as already cleared.
   */
  private AbsMusicNoIcFragmentV5 target;

  /**
   * These click-target views are kept so unbind can detach their listeners, separately from
   * nulling the fragment's own fields.
   */
  private View viewEffect1;

  private View viewEffect2;

  private View viewEffect3;

  private View viewEffect4;

  private View viewAutoColorSwitch;

  private View viewMicModeByDevice;

  @UiThread
  public AbsMusicNoIcFragmentV5_ViewBinding(final AbsMusicNoIcFragmentV5 target, View source) {
    // The parent binding runs first so inherited fields are set before this class's own.
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks this id; the text names the field and method for that error
    // message.
    view = Utils.findRequiredView(source, R.id.effect_1, "field 'effect1Iv' and method 'onClickEffect1'");
    // Checks that the found view is an ImageView before assigning it.
    target.effect1Iv = Utils.castView(view, R.id.effect_1, "field 'effect1Iv'", ImageView.class);
    viewEffect1 = view;
    // ButterKnife's debouncing listener filters near-simultaneous taps before the fragment's own
    // rapid-click check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEffect1();
      }
    });
    target.effect1DesTv = Utils.findRequiredViewAsType(source, R.id.effect_1_des, "field 'effect1DesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.effect_2, "field 'effect2Iv' and method 'onClickEffect2'");
    target.effect2Iv = Utils.castView(view, R.id.effect_2, "field 'effect2Iv'", ImageView.class);
    viewEffect2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEffect2();
      }
    });
    target.effect2DesTv = Utils.findRequiredViewAsType(source, R.id.effect_2_des, "field 'effect2DesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.effect_3, "field 'effect3Iv' and method 'onClickEffect3'");
    target.effect3Iv = Utils.castView(view, R.id.effect_3, "field 'effect3Iv'", ImageView.class);
    viewEffect3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEffect3();
      }
    });
    target.effect3DesTv = Utils.findRequiredViewAsType(source, R.id.effect_3_des, "field 'effect3DesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.effect_4, "field 'effect4Iv' and method 'onClickEffect4'");
    target.effect4Iv = Utils.castView(view, R.id.effect_4, "field 'effect4Iv'", ImageView.class);
    viewEffect4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEffect4();
      }
    });
    target.effect4DesTv = Utils.findRequiredViewAsType(source, R.id.effect_4_des, "field 'effect4DesTv'", TextView.class);
    // Views without click handlers are looked up and type-checked in one step.
    target.sensitivityProgress = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivityProgress'", LinearProgressSeekBarV1.class);
    view = Utils.findRequiredView(source, R.id.auto_color_switch, "field 'autoColorSwitchIv' and method 'onClickAutoSwitch'");
    target.autoColorSwitchIv = Utils.castView(view, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
    viewAutoColorSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAutoSwitch();
      }
    });
    target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);
    target.autoColorIcon = Utils.findRequiredViewAsType(source, R.id.auto_color_mini_icon, "field 'autoColorIcon'", ImageView.class);
    target.autoColorLabel = Utils.findRequiredViewAsType(source, R.id.auto_color_label, "field 'autoColorLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice' and method 'onClickMicModeByPhone'");
    target.ivMicModeByDevice = Utils.castView(view, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice'", ImageView.class);
    viewMicModeByDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMicModeByPhone();
      }
    });
    // These three are bound as plain View, matching their field types, so no cast is needed.
    target.center_flag = Utils.findRequiredView(source, R.id.center_flag, "field 'center_flag'");
    target.ivMicMode = Utils.findRequiredView(source, R.id.ivMicMode, "field 'ivMicMode'");
    target.tvPickupLabel = Utils.findRequiredView(source, R.id.tvPickupLabel, "field 'tvPickupLabel'");
  }

  @Override
  public void unbind() {
    AbsMusicNoIcFragmentV5 target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding reads as unbound even if a later step throws.
    this.target = null;

    target.effect1Iv = null;
    target.effect1DesTv = null;
    target.effect2Iv = null;
    target.effect2DesTv = null;
    target.effect3Iv = null;
    target.effect3DesTv = null;
    target.effect4Iv = null;
    target.effect4DesTv = null;
    target.sensitivityProgress = null;
    target.autoColorSwitchIv = null;
    target.componentColorLayout = null;
    target.autoColorIcon = null;
    target.autoColorLabel = null;
    target.ivMicModeByDevice = null;
    target.center_flag = null;
    target.ivMicMode = null;
    target.tvPickupLabel = null;

    // Detaching the listeners stops the views from calling into the fragment after unbinding.
    viewEffect1.setOnClickListener(null);
    viewEffect1 = null;
    viewEffect2.setOnClickListener(null);
    viewEffect2 = null;
    viewEffect3.setOnClickListener(null);
    viewEffect3 = null;
    viewEffect4.setOnClickListener(null);
    viewEffect4 = null;
    viewAutoColorSwitch.setOnClickListener(null);
    viewAutoColorSwitch = null;
    viewMicModeByDevice.setOnClickListener(null);
    viewMicModeByDevice = null;

    // Parent cleanup runs last, the reverse of the constructor order.
    super.unbind();
  }
}
