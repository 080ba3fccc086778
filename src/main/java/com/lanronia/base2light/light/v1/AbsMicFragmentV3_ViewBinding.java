/*
 * Connects AbsMicFragmentV3's view fields to the inflated layout and wires four click handlers,
 * building on the parent binding, whose constructor binds its own fields first. The constructor
 * looks up each view by id and fails if one is missing or has the wrong type. unbind nulls the
 * fields, removes the listeners and then unbinds the parent, and a second call throws.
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

public class AbsMicFragmentV3_ViewBinding extends AbsColorFragmentV1_ViewBinding {
  private AbsMicFragmentV3 target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners.
   */
  private View viewMusicSubModeDj;

  private View viewMusicSubModeDynamic;

  private View viewMusicSubModeSoft;

  private View viewAutoColorSwitch;

  @UiThread
  public AbsMicFragmentV3_ViewBinding(final AbsMicFragmentV3 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.audioWaveView = Utils.findRequiredViewAsType(source, R.id.mic_audio_wave, "field 'audioWaveView'", AudioWaveView.class);
    // The lookup message names both the field and the click method, so a missing view reports
    // both.
    view = Utils.findRequiredView(source, R.id.music_sub_mode_dj, "field 'musicSubModeDjTv' and method 'onClickDjSubMode'");
    target.musicSubModeDjTv = Utils.castView(view, R.id.music_sub_mode_dj, "field 'musicSubModeDjTv'", TextView.class);
    viewMusicSubModeDj = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has
    // finished being handled; the handler also has its own rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDjSubMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv' and method 'onClickDynamicSubMode'");
    target.musicSubModeDynamicTv = Utils.castView(view, R.id.music_sub_mode_dynamic, "field 'musicSubModeDynamicTv'", TextView.class);
    viewMusicSubModeDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDynamicSubMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv' and method 'onClickSoftSubMode'");
    target.musicSubModeSoftTv = Utils.castView(view, R.id.music_sub_mode_soft, "field 'musicSubModeSoftTv'", TextView.class);
    viewMusicSubModeSoft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSoftSubMode();
      }
    });
    // Plain fields with no click handler are bound by type alone.
    target.musicDesTv = Utils.findRequiredViewAsType(source, R.id.music_des, "field 'musicDesTv'", TextView.class);
    target.autoColorIcon = Utils.findRequiredViewAsType(source, R.id.auto_color_mini_icon, "field 'autoColorIcon'", ImageView.class);
    target.autoColorLabel = Utils.findRequiredViewAsType(source, R.id.auto_color_label, "field 'autoColorLabel'", TextView.class);
    target.sensitivitySeekBar = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivitySeekBar'", LinearProgressSeekBarV1.class);
    view = Utils.findRequiredView(source, R.id.auto_color_switch, "field 'autoColorSwitchIv' and method 'onClickAutoSwitch'");
    target.autoColorSwitchIv = Utils.castView(view, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
    viewAutoColorSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAutoSwitch();
      }
    });
    target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AbsMicFragmentV3 target = this.target;
    // A cleared target means unbind already ran, so a second call fails here rather than touching
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioWaveView = null;
    target.musicSubModeDjTv = null;
    target.musicSubModeDynamicTv = null;
    target.musicSubModeSoftTv = null;
    target.musicDesTv = null;
    target.autoColorIcon = null;
    target.autoColorLabel = null;
    target.sensitivitySeekBar = null;
    target.autoColorSwitchIv = null;
    target.componentColorLayout = null;

    // Removing the listeners stops a late click from calling into a fragment whose views are gone.
    viewMusicSubModeDj.setOnClickListener(null);
    viewMusicSubModeDj = null;
    viewMusicSubModeDynamic.setOnClickListener(null);
    viewMusicSubModeDynamic = null;
    viewMusicSubModeSoft.setOnClickListener(null);
    viewMusicSubModeSoft = null;
    viewAutoColorSwitch.setOnClickListener(null);
    viewAutoColorSwitch = null;

    // The parent is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}
