/*
 * Ties one device page together. createUis supplies a single UiV2 and createIotPact supplies an
 * IotPactV2 for the base class to use. toSettingAc opens SettingAcV2 unless the frame is
 * destroyed, passing device fields from iotInfo and the night-mode value read from the current UI.
 */
package com.lanronia.plugv1.adjust.v2;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.AbsFrameIot;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Iot;
import com.lanronia.base2light.pact.IotInfo;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.plugv1.adjust.IUi4ExtInfo;

import java.util.ArrayList;
import java.util.List;

public class FrameV2 extends AbsFrameIot {

  public FrameV2(IFrameResult frameResult, IotInfo iotInfo) {
    super(frameResult, iotInfo);
  }

  /**
   * True once the shown UI is the one that takes night-mode requests (UiV2 answers them).
   */
  public boolean hasNightModeUi() {
    return ui instanceof IUi4ExtInfo;
  }

  private boolean isNightModeUi() {
    // instanceof is false for a null ui or for any other UI type, so the settings screen then
    // opens with night mode off.
    return ui instanceof IUi4ExtInfo ? ((IUi4ExtInfo) ui).isNightMode() : false;
  }

  @Override
  protected List<IUi> createUis(IUiResult4Iot uiResult, IotInfo iotInfo) {
    List<IUi> uis = new ArrayList<>();
    uis.add(new UiV2(uiResult, iotInfo));
    return uis;
  }

  @Override
  protected @NonNull AbsIotPact createIotPact(IPactResult4Iot pactResult) {
    return new IotPactV2(pactResult);
  }

  @Override
  public void toSettingAc(@NonNull AppCompatActivity activity) {
    if (isDestroyed()) {
      return;
    }
    boolean nightModeUi = isNightModeUi();
    SettingAcV2.start(
        activity,
        iotInfo.goodsType,
        iotInfo.sku,
        iotInfo.device,
        iotInfo.deviceName,
        22,
        iotInfo.mac,
        nightModeUi,
        iotInfo.versionHard);
  }
}
