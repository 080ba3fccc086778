/*
 * Drives the device's music mode screen. subModeMusic holds the last saved state. Each user action
 * (color, auto color, effect, sensitivity) copies it, changes one property, wraps the copy in a
 * new Mode and posts that on the EventBus, then records a "music_mode" usage count. The field is
 * replaced only in onModeSaved, which then redraws through updateUi. The UI therefore reflects a
 * change only after the saved mode comes back, and commands sent in between are built from the
 * older state.
 */
package com.lanronia.h612526.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV5;
import com.lanronia.h612526.R;
import com.lanronia.h612526.ble.BleProtocol;
import com.lanronia.h612526.ble.Mode;
import com.lanronia.h612526.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV5 {
  /**
   * Starts as an empty SubModeMusic so updateUi has data before the first save callback;
   * onModeSaved replaces it.
   */
  private SubModeMusic subModeMusic = new SubModeMusic();

  @Override
  public byte getMode() {
    return BleProtocol.sub_mode_music;
  }

  @Override
  protected void onColorTemChanged(int colorTem) {

  }

  @Override
  protected void sendColorCommand(int colorIndex, int rgbValue) {
    // The copy keeps subModeMusic unchanged until the device state is saved and returned through
    // onModeSaved.
    SubModeMusic subMode = subModeMusic.copy();
    subMode.setColor(rgbValue);
    AbsMode mode = new Mode();
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
  }

  @Override
  protected void toggleAutoColor() {
    SubModeMusic subMode = subModeMusic.copy();
    // Flips the saved flag: a copy with colorDisabled false is posted with true, and the reverse.
    subMode.setColorDisabled(!subMode.isColorDisabled());
    AbsMode mode = new Mode();
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
  }

  @Override
  protected int[] getEffectNameResIds() {
    return new int[]{
        R.string.effect_energic_des,
        R.string.effect_rhythm_des,
        R.string.effect_spectrum_des,
        R.string.effect_rolling_des
    };
  }

  @Override
  protected int[] getEffectIconResIds() {
    return new int[]{
        R.drawable.component_btn_effect_energic,
        R.drawable.component_btn_effect_rhythm,
        R.drawable.component_btn_effect_spectrum,
        R.drawable.component_btn_effect_rolling
    };
  }

  @Override
  protected int[] getEffectValues() {
    // The values line up by index with the name and icon arrays: energic 0, rhythm 4, spectrum 3,
    // rolling 2, matching the value_sub_mode_music_* constants in BleProtocol.
    return new int[]{0, 4, 3, 2};
  }

  @Override
  protected boolean isEffectSelected(int value) {
    // Narrows the stored mode to a byte before comparing it with the int effect value.
    return (byte) subModeMusic.getMode() == value;
  }

  @Override
  protected void applyEffect(int mode) {
    SubModeMusic subMode = subModeMusic.copy();
    // The int effect value is narrowed to a byte, so only the values from getEffectValues fit
    // without change.
    subMode.setMode((byte) mode);
    AbsMode m = new Mode();
    m.subMode = subMode;
    EventBus.getDefault().post(m);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
  }

  @Override
  protected boolean hasColorTem() {
    return false;
  }

  @Override
  protected boolean isCameraVisible() {
    return false;
  }

  @Override
  protected void onSensitivityChangeEnd(int sensitivityProgress) {
    // A slider release at the saved speed sends nothing and records no usage.
    if (sensitivityProgress == subModeMusic.getSpeed()) {
      return;
    }
    SubModeMusic subMode = subModeMusic.copy();
    subMode.setSpeed(sensitivityProgress);
    AbsMode mode = new Mode();
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
  }



  @Override
  protected void initViews() {
    super.initViews();
    updateUi();
  }

  /**
   * Reads only from subModeMusic, so calling it again after onModeSaved redraws the sensitivity,
   * the selected effect and the color controls from the newly saved state.
   */
  private void updateUi() {
    if (isViewAlive()) {
      setSensitivityProgress(subModeMusic.getSpeed());

      int modeValue = subModeMusic.getMode();
      selectEffect(modeValue);

      // 显示/隐藏颜色选择
      boolean needShowColorPicker = modeValue == 2 || modeValue == 4 || modeValue == 3;
      // Rolling (2), spectrum (3) and rhythm (4) show the color controls; energic (0) and any
      // other value hide them.
      if (needShowColorPicker) {
        updateAutoColorSwitchIcon(true);
        boolean disabled = subModeMusic.isColorDisabled();
        updateAutoColorSwitchIcon(disabled);
        boolean visible = !disabled;
        setComponentColorVisible(visible);
        // The stored color is pushed to the picker only while it is visible, that is, when color
        // is not disabled.
        if (visible) {
          setSelectedColor(subModeMusic.getColor());
        }
        updateAutoColorVisibility(true);
      } else {
        // 隐藏颜色选择
        updateAutoColorVisibility(false);
        setComponentColorVisible(false);
      }
    }
  }


  @Override
  public int getModeCode() {
    return AppUtil.getScreenWidth() * 37 / 750;
  }

  @Override
  protected void onModeSaved(ISubMode subMode) {
    // The cast expects the saved sub-mode to be a SubModeMusic; any other ISubMode type throws
    // ClassCastException here.
    this.subModeMusic = (SubModeMusic) subMode;
    updateUi();
  }
}
