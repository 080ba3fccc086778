/*
 * Mode bar for the second UI variant, with the same four positions as ModeUiV1 but built from
 * MicUiModeV1, MusicUiModeV1 and ScenesUiModeV1. The mode type given at construction goes to the
 * base class and is read back for DiyUiMode. changeColorMode swaps the color mode at position 1 to
 * the version the device reports, and accepts versions 0, 1 and 2.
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
import com.lanronia.dreamcolorlightv2.adjust.ui.MicUiModeV1;
import com.lanronia.dreamcolorlightv2.adjust.ui.MusicUiModeV1;
import com.lanronia.dreamcolorlightv2.adjust.ui.ScenesUiModeV1;
import com.solritor.base2app.infra.LogInfra;

class ModeUiV2 extends AbsMode4UIV1 {
  public ModeUiV2(AppCompatActivity activity, String deviceModel, String model, int modeType) {
    super(activity, deviceModel, model, modeType);
  }

  /**
   * Same mapping as in ModeUiV1: ColorUiMode 0, ColorUiModeV1 1, ColorUiModeV2 2, otherwise -1.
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
    if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
      return new MicUiModeV1(deviceModel, deviceSubType);
    } else {
      return new MusicUiModeV1(deviceModel, deviceSubType);
    }
  }

  @Override
  protected IUiMode getMode2() {
    return new ColorUiMode(deviceModel);
  }

  @Override
  protected IUiMode getMode3() {
    return new ScenesUiModeV1(deviceModel);
  }

  @Override
  protected IUiMode getMode4() {
    // modeType is the inherited field filled from the constructor argument passed to the base
    // class.
    return new DiyUiMode(deviceModel, modeType);
  }

  public void changeColorMode(int subModeColorVersion) {
    int curColorVersion = colorVersion(getPositionUiMode(1));
    if (LogInfra.openLog()) {
      LogInfra.Log.i(getTAG(), "changeColorMode() subModeColorVersion = " + subModeColorVersion
          + " ; curColorUiModeVersion = " + curColorVersion);
    }
    // An unknown color mode (-1) is left alone; otherwise the slot is rebuilt only when the
    // versions differ, e.g. current 0 with request 1 installs ColorUiModeV1, while request 3
    // changes nothing.
    if (curColorVersion > -1) {
      if (curColorVersion != subModeColorVersion) {
        if (subModeColorVersion == 0) {
          changePositionUiMode(1, new ColorUiMode(deviceModel));
        } else if (subModeColorVersion == 1) {
          changePositionUiMode(1, new ColorUiModeV1(deviceModel));
        } else if (subModeColorVersion == 2) {
          changePositionUiMode(1, new ColorUiModeV2(deviceModel));
        }
      }
    }
  }

  @Override
  protected String getTAG() {
    return "ModeUiV2";
  }
}
