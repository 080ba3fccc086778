/*
 * Adapts the shared microphone screen to this device: initViews and onModeSaved both rebuild the
 * controls through updateUi, which reads the saved auto-color flag, saved RGB value and saved
 * sensitivity from the base class and pushes them back into the views. Microphone setting changes
 * only add a usage count to analytics.
 */
package com.lanronia.h612526.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {
  @Override
  public byte getMode() {
    // The mode byte is a fixed value given to the base class, not one of the BleProtocol sub-mode
    // constants.
    return -91;
  }

  @Override
  protected void onMicConfigChanged() {
    // Each microphone configuration change adds one to the "mic_mode" usage counter.
    AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
  }

  @Override
  protected void initViews() {
    super.initViews();
    updateUi();
  }

  /**
   * Does nothing when the view is not alive, so a save callback that arrives after the view is
   * torn down leaves the widgets untouched.
   */
  private void updateUi() {
    if (isViewAlive()) {
      boolean isAutoColor = isAutoColorEnabled();
      int rgb = getSavedRgbValue();
      setAutoColorSwitchIcon(isAutoColor);
      // With auto color on, the color picker is hidden and the saved RGB is neither shown nor
      // selected.
      if(isAutoColor){
        setComponentColorVisible(false);
      }else {
        setComponentColorVisible(true);
        setSelectedColor(rgb);
      }
      // Auto color sends 0 as the single color; otherwise the saved RGB is applied, e.g. auto off
      // with rgb 0xFF0000 applies 0xFF0000.
      applySingleColor(isAutoColor ? 0 : rgb);
      int sensitivity = getSavedSensitivity();
      setSensitivity(sensitivity);
      if (LogInfra.openLog()) {
        LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + isAutoColor + ",rgb:" + rgb
            + "----sensitivity:" + sensitivity);
      }
    }
  }


  @Override
  public int getModeCode() {
    // Scales 37/750 of the screen width with integer division, e.g. a width of 1080 gives 39960 /
    // 750 = 53.
    return AppUtil.getScreenWidth() * 37 / 750;
  }

  @Override
  protected void onModeSaved(ISubMode subMode) {
    // The saved sub-mode is ignored here; updateUi reads the saved values again.
    updateUi();
  }
}
