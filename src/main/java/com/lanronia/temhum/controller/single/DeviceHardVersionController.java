/*
 * Reads the hardware version string from the device and posts it, or posts a failure event;
 * read-only with type 13.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventDeviceHardVersion;

import org.greenrobot.eventbus.EventBus;

public class DeviceHardVersionController extends BaseSingleController {

  private String hardwareVersion;

  public DeviceHardVersionController() {
    super(false);
  }

  @Override
  protected void onSuccess() {
    EventBus.getDefault()
        .post(new EventDeviceHardVersion(true, isWrite(), getType(), hardwareVersion));
  }

  @Override
  protected void onFail() {
    EventDeviceHardVersion.sendEventDeviceHardVersion(isWrite(), getType());
  }

  @Override
  public void parse(byte[] data) {
    // The payload is decoded as a C-style string via BleUtil.
    this.hardwareVersion = BleUtil.readCString(data);
  }

  @Override
  public byte getType() {
    return 13;
  }

  @Override
  public byte[] translateWrite() {
    // A null payload leaves the frame's data bytes zeroed.
    return null;
  }
}
