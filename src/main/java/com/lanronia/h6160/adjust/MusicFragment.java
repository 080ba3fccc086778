/*
 * Drives the music-mode screen for the SubModeMusic variant, which switches between automatic
 * color and one chosen color. Each user action copies the held sub mode, changes one setting,
 * wraps the copy in a Mode and posts it on the EventBus, then records one analytics count. The
 * field itself is replaced only when onModeSaved hands in a saved sub mode. refreshMusicState then
 * redraws the switch and color picker from it, so the screen shows saved state rather than each
 * tap.
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV4;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV4 {
  /**
   * Starts as a default instance so the first initViews has something to draw before any saved sub
   * mode arrives.
   */
  private SubModeMusic musicSubMode = new SubModeMusic();

  /**
   * Returns early while the views are gone, because onModeSaved can arrive before initViews or
   * after teardown. initViews runs it again once the base views are set up.
   */
  private void refreshMusicState() {
    if (!isViewAlive()) {
      return;
    }
    boolean isAuto = musicSubMode.isAuto();
    setAutoColorSwitch(isAuto);
    // The color picker is visible only while auto color is off.
    showColorLayout(!isAuto);
    if (!isAuto) {
      setSelectedColor(musicSubMode.getColor());
    }
  }

  @Override
  protected boolean hasColorTem() {
    return false;
  }

  @Override
  protected void sendColorCommand(int progress, int color) {
    // Working on a copy leaves musicSubMode unchanged until the saved state comes back through
    // onModeSaved.
    SubModeMusic subMode = musicSubMode.copy();
    subMode.setColor(color);
    // Picking a color always turns auto off, so the picked color is the one applied.
    subMode.setAuto(false);
    AbsMode mode = new Mode();
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
  }

  @Override
  protected void onColorTemChanged(int progress) {
    SubModeMusic subMode = musicSubMode.copy();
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
  protected void toggleAutoColor() {
    SubModeMusic subMode = musicSubMode.copy();
    // Flips the flag on the copy: if auto is currently true, false is sent, and the reverse.
    subMode.setAuto(!subMode.isAuto());
    AbsMode mode = new Mode();
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
  }

  @Override
  protected void initViews() {
    super.initViews();
    refreshMusicState();
  }

  @Override
  public int getModeCode() {
    // Integer arithmetic truncates: a 1080 px width gives 1080 * 37 = 39960, then 39960 / 750 =
    // 53.
    return AppUtil.getScreenWidth() * 37 / 750;
  }

  @Override
  public byte getMode() {
    return 3;
  }

  @Override
  protected void onModeSaved(ISubMode subMode) {
    // The cast throws ClassCastException if any other sub mode type is passed in.
    musicSubMode = (SubModeMusic) subMode;
    refreshMusicState();
  }
}
