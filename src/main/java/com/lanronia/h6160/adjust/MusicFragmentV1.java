/*
 * Drives the effect-based music screen for SubModeMusicV1, where the user picks one of four
 * effects and, for effects that carry a color, a color. Effect and color changes go out as a Mode
 * holding a modified copy of musicV1SubMode, posted on the EventBus together with an analytics
 * count. musicV1SubMode itself changes only in onModeSaved. That call then runs
 * refreshMusicV1State to reselect the effect and to show or hide the color picker.
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV3;
import com.lanronia.h6160.R;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.SubModeMusicV1;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragmentV1 extends AbsMusicNoIcFragmentV3 {
  /**
   * Default-built so the first initViews has a value to draw before any saved sub mode arrives.
   */
  SubModeMusicV1 musicV1SubMode = new SubModeMusicV1();

  /**
   * Returns early without live views; initViews calls it again after the base views are set up.
   */
  private void refreshMusicV1State() {
    if (!isViewAlive()) {
      return;
    }
    selectEffect(musicV1SubMode.getMode());
    // The sub mode decides whether the current effect carries a color, and the picker is shown and
    // filled only in that case.
    boolean hasColor = musicV1SubMode.hasColor();
    showColorLayout(hasColor);
    if (hasColor) {
      setSelectedColor(musicV1SubMode.getColor());
    }
  }

  @Override
  protected boolean hasColorTem() {
    return false;
  }

  @Override
  protected void onColorTemChanged(int progress) {

  }

  @Override
  protected void sendColorCommand(int position, int color) {
    // The copy keeps the held state as it is until onModeSaved replaces it.
    SubModeMusicV1 subMode = musicV1SubMode.copy();
    subMode.setColor(color);
    AbsMode mode = new Mode();
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
  }

  @Override
  protected boolean isCameraVisible() {
    return false;
  }

  @Override
  protected void switchEffect(int effect) {
    SubModeMusicV1 subMode = musicV1SubMode.copy();
    // The effect int is narrowed to a byte; the values from getEffectValues, 0 to 3, fit without
    // change.
    subMode.setMode((byte) effect);
    AbsMode mode = new Mode();
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
  }

  /**
   * This array, the icons and the values are parallel: index i of each describes the same effect,
   * so all three must keep the same length and order.
   */
  @Override
  protected int[] getEffectDescriptions() {
    return new int[]{R.string.effect_energic_des, R.string.effect_rhythm_des, R.string.effect_spectrum_des, R.string.effect_rolling_des};
  }

  @Override
  protected int[] getEffectIcons() {
    return new int[]{R.drawable.component_btn_effect_energic, R.drawable.component_btn_effect_rhythm, R.drawable.component_btn_effect_spectrum, R.drawable.component_btn_effect_rolling};
  }

  @Override
  protected int[] getEffectValues() {
    // The values are not in index order: the second entry (rhythm) sends 3 and the fourth
    // (rolling) sends 2.
    return new int[]{0, 3, 1, 2};
  }

  /**
   * Compares the held mode byte with the given index as an int.
   */
  @Override
  protected boolean isEffectActive(int index) {
    return musicV1SubMode.getMode() == index;
  }

  @Override
  protected void initViews() {
    super.initViews();
    refreshMusicV1State();
  }

  @Override
  public int getModeCode() {
    return AppUtil.getScreenWidth() * 37 / 750;
  }

  @Override
  public byte getMode() {
    return 1;
  }

  @Override
  protected void onModeSaved(ISubMode subMode) {
    // Throws ClassCastException for any other sub mode type.
    musicV1SubMode = (SubModeMusicV1) subMode;
    refreshMusicV1State();
  }
}
