/*
 * Pairs a device with the connection status the device list uses to pick its row's marker, dimming
 * and animation.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.samemode;

import com.lanronia.base2home.scenes.model.DeviceModel;

public class SameModeDeviceItem {

  public int status = 0;//默认灰色
  //0:搜索中  1：离线  2：在线
  public DeviceModel device;

  public SameModeDeviceItem(DeviceModel device) {
    this.device = device;
  }

  public SameModeDeviceItem(DeviceModel deviceModel, int status) {
    this.device = deviceModel;
    this.status = status;
  }
}
