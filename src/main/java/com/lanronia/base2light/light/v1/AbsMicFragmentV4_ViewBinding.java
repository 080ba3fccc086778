/*
 * Binds the views of an AbsMicFragmentV4 layout onto the fragment's fields and sends clicks on
 * five of them to its handler methods. The constructor first lets the base binding fill the color
 * fields. It then looks up each view by id, casts it to the field's type and keeps the clickable
 * views in private fields. unbind reverses this: it nulls the fragment's fields, detaches the five
 * listeners and then hands off to the base unbind. A second call to unbind throws.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.base2light.light.AudioWaveView;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class AbsMicFragmentV4_ViewBinding extends AbsColorFragmentV1_ViewBinding {
  /**
   * The fragment whose fields are filled; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private AbsMicFragmentV4 target;

  /**
   * The clickable views are kept here so unbind can remove their listeners; the phone mic button
   * has no fragment field, so this is the only reference to it.
   */
  private View djSubModeView;

  private View dynamicSubModeView;

  private View softSubModeView;

  private View autoColorSwitchView;

  private View micModeByPhoneView;

  @UiThread
  public AbsMicFragmentV4_ViewBinding(final AbsMicFragmentV4 target, View source) {
    // The base binding runs first, so its views are already set when this constructor continues,
    // and they are cleared last in unbind.
    super(target, source);
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.music_sub_mode_dj, "field 'musicSubModeDjTv' and method 'onClickDjSubMode'");
    target.musicSubModeDjTv = Utils.castView(view, R.id.music_sub_mode_dj, "field 'musicSubModeDjTv'", TextView.class);
    djSubModeView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until its reset is posted to
    // the main thread, so one tap calls onClickDjSubMode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDjSubMode();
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
    // Views without click handlers are found and cast in one step; a view of the wrong type fails
    // here, and the message names the field.
    target.audioWaveView = Utils.findRequiredViewAsType(source, R.id.mic_audio_wave, "field 'audioWaveView'", AudioWaveView.class);
    target.musicDesTv = Utils.findRequiredViewAsType(source, R.id.music_des, "field 'musicDesTv'", TextView.class);
    target.autoColorIcon = Utils.findRequiredViewAsType(source, R.id.auto_color_mini_icon, "field 'autoColorIcon'", ImageView.class);
    target.autoColorLabel = Utils.findRequiredViewAsType(source, R.id.auto_color_label, "field 'autoColorLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.auto_color_switch, "field 'autoColorSwitchIv' and method 'onClickAutoSwitch'");
    target.autoColorSwitchIv = Utils.castView(view, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
    autoColorSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutoSwitch();
      }
    });
    // These fields are bound as plain View, so no type cast is checked.
    target.sensitivity_mini_icon = Utils.findRequiredView(source, R.id.sensitivity_mini_icon, "field 'sensitivity_mini_icon'");
    target.sensitivity_label = Utils.findRequiredView(source, R.id.sensitivity_label, "field 'sensitivity_label'");
    target.music_sub_mode_bg = Utils.findRequiredView(source, R.id.music_sub_mode_bg, "field 'music_sub_mode_bg'");
    target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);
    target.sensitivitySeekBar = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivitySeekBar'", LinearProgressSeekBarV1.class);
    target.tvDisconnectHint = Utils.findRequiredView(source, R.id.tvDisconnectHint, "field 'tvDisconnectHint'");
    target.bg_view2 = Utils.findRequiredView(source, R.id.bg_view2, "field 'bg_view2'");
    target.bottom_flag2 = Utils.findRequiredView(source, R.id.bottom_flag2, "field 'bottom_flag2'");
    target.bg_view = Utils.findRequiredView(source, R.id.bg_view, "field 'bg_view'");
    target.bottom_flag = Utils.findRequiredView(source, R.id.bottom_flag, "field 'bottom_flag'");
    // This view only carries a click handler; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.ivMicModeByPhone, "method 'onClickMicModeByPhone'");
    micModeByPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMicModeByPhone();
      }
    });
  }

  @Override
  public void unbind() {
    AbsMicFragmentV4 target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the fragment no longer refers to the old view tree.
    target.musicSubModeDjTv = null;
    target.musicSubModeDynamicTv = null;
    target.musicSubModeSoftTv = null;
    target.audioWaveView = null;
    target.musicDesTv = null;
    target.autoColorIcon = null;
    target.autoColorLabel = null;
    target.autoColorSwitchIv = null;
    target.sensitivity_mini_icon = null;
    target.sensitivity_label = null;
    target.music_sub_mode_bg = null;
    target.componentColorLayout = null;
    target.sensitivitySeekBar = null;
    target.tvDisconnectHint = null;
    target.bg_view2 = null;
    target.bottom_flag2 = null;
    target.bg_view = null;
    target.bottom_flag = null;

    // Removing the listeners breaks the link from each view back to the fragment through the
    // anonymous listener, which captured target.
    djSubModeView.setOnClickListener(null);
    djSubModeView = null;
    dynamicSubModeView.setOnClickListener(null);
    dynamicSubModeView = null;
    softSubModeView.setOnClickListener(null);
    softSubModeView = null;
    autoColorSwitchView.setOnClickListener(null);
    autoColorSwitchView = null;
    micModeByPhoneView.setOnClickListener(null);
    micModeByPhoneView = null;

    // Base fields are cleared after this class's own, which reverses the constructor's order.
    super.unbind();
  }
}
