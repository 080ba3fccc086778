/*
 * Connects MicFragment's ButterKnife-annotated fields and click methods to views in the inflated
 * layout, and undoes that. The constructor fills audioWaveView and modelMusicIconContainer and
 * installs debounced listeners on the power and soft icons that call onClickMicPower and
 * onClickMicSoft. unbind clears the same fields and listeners.
 */
package com.solritor.lightbelt.adjust.submode.mic;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.view.AudioWaveView;

public class MicFragment_ViewBinding implements Unbinder {
  private MicFragment target;

  private View powerIconView;
  private View softIconView;

  @UiThread
  public MicFragment_ViewBinding(final MicFragment target, View source) {
    this.target = target;

    // findRequired* throws if the id is not in the layout, and the message names the field or
    // method that needed it.
    target.audioWaveView = Utils.findRequiredViewAsType(source, R.id.mic_audio_wave, "field 'audioWaveView'", AudioWaveView.class);
    target.modelMusicIconContainer = Utils.findRequiredView(source, R.id.mic_model_music_icon_container, "field 'modelMusicIconContainer'");

    powerIconView = Utils.findRequiredView(source, R.id.mic_model_power_icon, "method 'onClickMicPower'");
    // DebouncingOnClickListener ignores a click that comes before it has re-enabled itself after
    // the previous one, so a double tap does not switch effects twice.
    powerIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMicPower(p0);
      }
    });
    softIconView = Utils.findRequiredView(source, R.id.mic_model_soft_icon, "method 'onClickMicSoft'");
    softIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMicSoft(p0);
      }
    });
  }

  /**
   * Can run only once, because target is set to null first and a second call throws. Setting the
   * fragment's view fields to null is what lets onAudioRecordUIEvent skip drawing once the view is
   * gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    MicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioWaveView = null;
    target.modelMusicIconContainer = null;

    powerIconView.setOnClickListener(null);
    powerIconView = null;
    softIconView.setOnClickListener(null);
    softIconView = null;
  }
}
