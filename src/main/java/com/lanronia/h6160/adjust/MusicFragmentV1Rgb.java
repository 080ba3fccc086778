/*
 * Drives the music screen for SubModeMusicV1Rgb, which holds an auto-color flag, a fixed color, a
 * sensitivity level stored in its brightness field, and a two-way power or soft effect. Every
 * control builds a changed copy of musicV1RgbSubMode, posts it inside a Mode on the EventBus and
 * records one analytics count. The held sub mode is replaced only in onModeSaved.
 * refreshMusicV1RgbState then writes all four settings back into the views, so the controls show
 * saved values rather than the last tap.
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV1;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.SubModeMusicV1Rgb;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragmentV1Rgb extends AbsMusicNoIcFragmentV1 {
  /**
   * A default instance lets the first refresh draw before a saved sub mode arrives.
   */
  private SubModeMusicV1Rgb musicV1RgbSubMode = new SubModeMusicV1Rgb();

  /**
   * Does nothing without live views; initViews repeats it after the base setup.
   */
  private void refreshMusicV1RgbState() {
    if (!isViewAlive()) {
      return;
    }
    boolean isAuto =musicV1RgbSubMode.isAuto();
    setAutoColorSwitchOn(isAuto);
    // The sensitivity slider reads the brightness field, the same field onSensitivityChanged
    // writes.
    setSensitivity(musicV1RgbSubMode.getBrightness());
    // Effect 0 maps to power and any other value to soft, so a stored effect of 2 would display as
    // soft.
    setSubModeSelection(musicV1RgbSubMode.getEffect()==0? Effect.power : Effect.soft);
    // Color components are hidden in auto mode, and otherwise shown with the stored color.
    if(isAuto){
      setComponentColorVisible(false);
    }else{
      setComponentColorVisible(true);
      setSelectedColor(musicV1RgbSubMode.getColor());
    }
  }

  @Override
  protected void sendColorCommand(int position, int color) {
    SubModeMusicV1Rgb subMode = musicV1RgbSubMode.copy();
    subMode.setColor(color);
    // Choosing a color turns auto off so that the chosen color takes effect.
    subMode.setAuto(false);
    AbsMode mode = new Mode();
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
  }

  @Override
  protected void onColorTemChanged(int progress) {
    SubModeMusicV1Rgb subMode = musicV1RgbSubMode.copy();
    subMode.setColor(progress);
    subMode.setAuto(false);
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
  protected void switchAutoColor() {
    SubModeMusicV1Rgb subMode = musicV1RgbSubMode.copy();
    // Inverts the current flag on the copy, not on the held field.
    subMode.setAuto(!subMode.isAuto());
    AbsMode mode = new Mode();
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
  }

  @Override
  protected boolean hasColorTem() {
    return false;
  }

  @Override
  protected void setSubMode(Effect effect) {
    // Soft maps to 1, while power and any other value, null included, map to 0. This matches how
    // the refresh reads the effect back.
    int effectCode = Effect.soft.equals(effect) ? 1 : 0;
    // Reselecting the current effect posts nothing and records no analytics.
    if(musicV1RgbSubMode.getEffect() == effectCode){
      return;
    }
    SubModeMusicV1Rgb subMode = musicV1RgbSubMode.copy();
    subMode.setEffect(effectCode);
    AbsMode mode = new Mode();
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
  }

  @Override
  protected void onSensitivityChanged(int progress) {
    SubModeMusicV1Rgb subMode = musicV1RgbSubMode.copy();
    // The slider progress is stored unchanged as brightness.
    subMode.setBrightness(progress);
    AbsMode mode = new Mode();
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
  }

  @Override
  protected void initViews() {
    super.initViews();
    refreshMusicV1RgbState();
  }

  @Override
  public int getModeCode() {
    return AppUtil.getScreenWidth() * 37 / 750;
  }

  @Override
  public byte getMode() {
    return 14;
  }

  @Override
  protected void onModeSaved(ISubMode subMode) {
    // Throws ClassCastException for any other sub mode type.
    musicV1RgbSubMode = (SubModeMusicV1Rgb) subMode;
    refreshMusicV1RgbState();
  }
}
