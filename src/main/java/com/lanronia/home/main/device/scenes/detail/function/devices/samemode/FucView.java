/*
 * Hosts, inside its own root layout, the control panel that matches a group's factor version, and
 * rebuilds it each time a version is set. setFactorVersion2 records the version and calls
 * changeFactorUi2. That method destroys the previous panel, empties the layout, asks FactorOpM for
 * the factor of that version and builds the new panel from the device's info. A version of -1, or
 * one with no factor, hides the view, which also resets the stored version and destroys the panel.
 * setFactorUiEnabled and setDevices pass BLE state and device lists to the current panel and do
 * nothing when there is none.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.samemode;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.v3.EventDiyModeShowingChange;
import com.lanronia.base2light.group.AbsGroupFactor;
import com.lanronia.base2light.group.FactorOpM;
import com.lanronia.base2light.group.ble.AbsFactorBleUi;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.lanronia.ble.group.v1.GroupControllerV1;
import com.lanronia.home.R;
import com.lanronia.ui.component.AbsUI;
import com.solritor.base2app.infra.LogInfra;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class FucView extends AbsUI {
  private static final String TAG = "FucView";

  /**
   * -1 means no panel is shown; hide sets it back to this value.
   */
  private int factorVersion = -1;
  private AbsFactorBleUi factorUi;

  public FucView(AppCompatActivity activity) {
    super(activity, R.layout.app_same_mode_fuc_layout);
  }

  private void changeFactorUi2(DeviceModel device, int version) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(TAG, "changeFactorUi()");
    }
    if (factorUi != null) {
      if (LogInfra.openLog()) {
        LogInfra.Log.i(TAG, "changeFactorUi() release lastFactorUi");
      }
      factorUi.destroy();
      factorUi = null;
    }
    // A null root ends the rebuild here, with the old panel already destroyed and nothing new
    // built.
    PercentRelativeLayout layout = getContentLayout();
    if (layout == null) {
      return;
    }
    layout.removeAllViews();
    AbsGroupFactor factorByVersion = FactorOpM.INSTANCE.getFactor(version);
    if (factorByVersion == null) {
      if (LogInfra.openLog()) {
        LogInfra.Log.w(TAG, "changeFactorUi() factorByVersion = null ; 未找到符合的GroupFactor");
      }
      hide();
      return;
    }
    FactorInfo factorInfo = factorByVersion.createFactorInfo(device);
    // enabled and active come from two separate device flags about part-brightness support.
    factorInfo.enabled = device.hasSupportPartBrightness;
    factorInfo.active = device.hasNotSupportPartBrightness;
    factorUi = factorByVersion.createBleUi(factorInfo);
    if (factorUi != null) {
      // The panel is initialised into the activity and layout before the showing-change event is
      // posted and before refresh draws it.
      factorUi.init(activity, layout);
      EventDiyModeShowingChange.post();
      factorUi.refresh();
    }
  }

  private PercentRelativeLayout getContentLayout() {
    return (PercentRelativeLayout) getRootView();
  }

  @Override
  public void hide() {
    this.factorVersion = -1;
    super.hide();
    if (factorUi != null) {
      factorUi.destroy();
    }
    this.factorUi = null;
  }

  @Override
  public void destroy() {
    if (factorUi != null) {
      factorUi.destroy();
    }
    this.factorUi = null;
    super.destroy();
  }

  public void setFactorVersion2(DeviceModel device, int factorVersion) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(TAG, "setFactorVersion() factorVersion = " + factorVersion + " ; lastFactorVersion = " + this.factorVersion);
    }
    if (factorVersion == -1) {
      hide();
      return;
    }
    // Each branch rebuilds the panel, even when the version equals the stored one; the first two
    // branches also store the new version.
    if (this.factorVersion == -1) {
      this.factorVersion = factorVersion;
      changeFactorUi2(device, factorVersion);
    } else if (this.factorVersion != factorVersion) {
      this.factorVersion = factorVersion;
      changeFactorUi2(device, factorVersion);
    } else {
      changeFactorUi2(device, factorVersion);
    }
  }

  public void setFactorUiEnabled(boolean enable) {
    if (factorUi != null) {
      factorUi.onBleStateChanged(enable);
    }
  }

  public void setDevices(List<DeviceModel> devices) {
    // A null or empty list unregisters the shared group controller from the event bus, and any
    // other list registers it, before the list reaches the panel.
    if (devices == null || devices.isEmpty()) {
      GroupControllerV1.instance.unregisterEventBus();
    } else {
      GroupControllerV1.instance.registerEventBus();
    }
    if (factorUi != null) {
      factorUi.onDevicesChanged(devices);
    }
  }
}
