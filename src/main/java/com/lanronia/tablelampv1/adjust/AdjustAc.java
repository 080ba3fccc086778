/*
 * Builds the adjust screen for this table lamp on top of a shared BLE/IoT base activity. It
 * rebuilds the device description from launch intent extras, then hands that description to a
 * FrameV1 that produces the screen's content. It also supplies the title icons, maps scene
 * sub-modes to their scene codes, and reports lost devices to an open colour picker.
 */
package com.lanronia.tablelampv1.adjust;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ac.camera.ColorPickerActivity;
import com.lanronia.base2light.ac.camera.DeviceDisconnect;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.pact.AbsPactAdjustAc4BleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.tablelampv1.adjust.v1.FrameV1;
import com.lanronia.tablelampv1.ble.SubModeScenes;
import com.lanronia.tablelampv1.pact.Support;
import com.solritor.base2app.BaseApplication;

public class AdjustAc extends AbsPactAdjustAc4BleIot {
  /**
   * Called by the base class with the device info built by createBleIotInfo; every instance of
   * this activity uses the V1 frame.
   */
  @NonNull
  @Override
  protected IFrame createFrame(IFrameResult iFrameResult, BleIotInfo info) {
    return new FrameV1(iFrameResult, info);
  }

  /**
   * Reads each field from its own intent extra; any missing string extra comes back null rather
   * than failing.
   */
  @NonNull
  @Override
  protected BleIotInfo createBleIotInfo(Intent intent) {
    String sku = intent.getStringExtra("intent_ac_adjust_sku");
    String device = intent.getStringExtra("intent_ac_adjust_device");
    String spec = intent.getStringExtra("intent_ac_adjust_spec");
    String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
    // A missing goods type falls back to 0, which then drives the icon lookup in getViewIds.
    int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);

    String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
    String bleName = intent.getStringExtra("intent_ac_adjust_bleName");

    String wifiMac = intent.getStringExtra("intent_ac_adjust_wifiMac");
    String topic = intent.getStringExtra("intent_ac_adjust_topic");

    String versionHard = intent.getStringExtra("intent_ac_adjust_versionHard");
    String versionSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");

    BleIotInfo bleIotInfo = new BleIotInfo(sku, goodsType, device, spec, deviceName, bleName, bleAddress, wifiMac, topic,
        versionHard);
    // The soft version is not a constructor argument, so it is assigned after construction.
    bleIotInfo.versionSoft = versionSoft;
    return bleIotInfo;
  }

  @Override
  protected int[] getViewIds() {
    return Support.getTitleIcons(iotInfo.goodsType);
  }

  /**
   * Scene sub-modes report their own scene code; all other modes use the base class mapping.
   */
  @Override
  protected int getModeType(ISubMode mode) {
    if (mode instanceof SubModeScenes) {
      return ((SubModeScenes) mode).sceneCode;
    }
    return super.getModeType(mode);
  }

  @Override
  protected void onNoDeviceFound() {
    super.onNoDeviceFound();
    Activity activity = BaseApplication.getBaseApplication().getTopActivity();
    // Class names are compared, so only an exact ColorPickerActivity on top triggers the
    // disconnect event, not a subclass.
    if (activity != null && ColorPickerActivity.class.getName()
        .equals(activity.getClass().getName())) {
      DeviceDisconnect.sendEvent();
    }
  }

  @Override
  protected boolean isSupportServiceScenes() {
    return true;
  }

  @Override
  protected String getLogTag() {
    return "AdjustAc-TableLampV1";
  }
}
