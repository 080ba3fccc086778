/*
 * Mode bar for the first UI variant, with four modes built by getMode1 to getMode4: music or mic,
 * color, scenes and DIY. After the bar exists, changeColorMode and setScenesModeVersion compare
 * the modes at positions 1 and 2 by class with the version the device reports. They replace a mode
 * only when its class differs, so repeated calls with the same version leave the bar untouched.
 */
package com.lanronia.dreamcolorlightv2.adjust.v1;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.dreamcolorlightv2.adjust.ui.ColorUiMode;
import com.lanronia.dreamcolorlightv2.adjust.ui.ColorUiModeV1;
import com.lanronia.dreamcolorlightv2.adjust.ui.ColorUiModeV2;
import com.lanronia.dreamcolorlightv2.adjust.ui.DiyUiMode;
import com.lanronia.dreamcolorlightv2.adjust.ui.MicUiMode;
import com.lanronia.dreamcolorlightv2.adjust.ui.MusicUiMode;
import com.lanronia.dreamcolorlightv2.adjust.ui.ScenesUiMode;
import com.lanronia.dreamcolorlightv2.adjust.ui.ScenesUiModeV1;
import com.solritor.base2app.infra.LogInfra;

class ModeUiV1 extends AbsMode4UIV1 {
  /**
   * DIY mode version given at construction and handed to DiyUiMode when the fourth mode is built.
   */
  private int diyModeVersion;

  public ModeUiV1(AppCompatActivity activity, String deviceModel, String model, int diyModeVersion) {
    // The base class receives null as its second argument here; the DIY version is kept in this
    // class instead.
    super(activity, null, deviceModel, model);
    this.diyModeVersion = diyModeVersion;
  }

  /**
   * Maps a color mode class to a version: ColorUiMode 0, ColorUiModeV1 1, ColorUiModeV2 2, and
   * anything else -1; instanceof is false for null, so null also gives -1.
   */
  private int colorVersion(IUiMode uiMode) {
    if (uiMode instanceof ColorUiMode) {
      return 0;
    } else if (uiMode instanceof ColorUiModeV1) {
      return 1;
    } else if (uiMode instanceof ColorUiModeV2) {
      return 2;
    }
    return -1;
  }

  @Override
  protected IUiMode getMode1() {
    // When the phone check holds for this model and sub type, the first mode is the mic mode;
    // otherwise it is the music mode.
    if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
      return new MicUiMode(deviceModel, deviceSubType);
    } else {
      return new MusicUiMode(deviceModel, deviceSubType);
    }
  }

  @Override
  protected IUiMode getMode2() {
    return new ColorUiMode(deviceModel);
  }

  @Override
  protected IUiMode getMode3() {
    return new ScenesUiMode(deviceModel);
  }

  @Override
  protected IUiMode getMode4() {
    return new DiyUiMode(deviceModel, diyModeVersion);
  }

  public void changeColorMode(int subModeColorVersion) {
    int curColorVersion = colorVersion(getPositionUiMode(1));
    if (LogInfra.openLog()) {
      LogInfra.Log.i(getTAG(), "changeColorMode() subModeColorVersion = " + subModeColorVersion
          + " ; curColorUiModeVersion = " + curColorVersion);
    }
    // A result of -1 means position 1 holds no known color mode, so nothing is swapped.
    if (curColorVersion > -1) {
      if (curColorVersion != subModeColorVersion) {
        // Only requests 0 and 2 rebuild the slot here; for example, current ColorUiMode (0) with
        // request 2 installs ColorUiModeV2, while request 1 changes nothing.
        if (subModeColorVersion == 0) {
          changePositionUiMode(1, new ColorUiMode(deviceModel));
        } else if (subModeColorVersion == 2) {
          changePositionUiMode(1, new ColorUiModeV2(deviceModel));
        }
      }
    }

  }
  public void setScenesModeVersion(int scenesModeVersion) {
    IUiMode modeUi = getPositionUiMode(2);
    // Version 0 needs ScenesUiMode and 1 needs ScenesUiModeV1; the slot is rebuilt only when it
    // holds another class, and any other version leaves it as is.
    if (scenesModeVersion == 0) {
      boolean isV0 = modeUi instanceof ScenesUiMode;
      if (LogInfra.openLog()) {
        LogInfra.Log.i(getTAG(), "setScenesModeVersion() isV0 = " + isV0);
      }
      if (!isV0) {
        changePositionUiMode(2, new ScenesUiMode(deviceModel));
      }
    } else if (scenesModeVersion == 1) {
      boolean isV1 = modeUi instanceof ScenesUiModeV1;
      if (LogInfra.openLog()) {
        LogInfra.Log.i(getTAG(), "setScenesModeVersion() isV1 = " + isV1);
      }
      if (!isV1) {
        changePositionUiMode(2, new ScenesUiModeV1(deviceModel));
      }
    }
  }

  @Override
  protected String getTAG() {
    return "ModeUiV1";
  }
}
