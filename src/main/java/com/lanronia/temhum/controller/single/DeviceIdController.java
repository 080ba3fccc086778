/*
 * Reads the device ID (type 12), formats it as a colon-separated hex string and posts it in an
 * EventBus event.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventDeviceId;

import org.greenrobot.eventbus.EventBus;

public class DeviceIdController extends BaseSingleController {
  private String deviceIdValue;

  public DeviceIdController() {
    super(false);
  }

  @Override
  protected void onSuccess() {
    EventBus.getDefault().post(new EventDeviceId(true, isWrite(), getType(), deviceIdValue));
  }

  @Override
  protected void onFail() {
    EventDeviceId.sendEventDeviceId(isWrite(), getType());
  }

  @Override
  public byte[] translateWrite() {
    if (deviceIdValue == null) {
      return null;
    }
    // Encoded with the platform default charset. If the result is longer than 17 bytes, the base
    // frame builder sends an empty payload instead.
    return deviceIdValue.getBytes();
  }

  @Override
  public byte getType() {
    return 12;
  }

  @Override
  public void parse(byte[] data) {
    byte[] deviceId = new byte[8];
    // Exactly 8 payload bytes are copied; a shorter array makes arraycopy throw.
    System.arraycopy(data, 0, deviceId, 0, deviceId.length);
    String mac = BleUtil.toMacString(deviceId, false);
    // A leading "00:00:" is dropped, so an ID that starts with two zero bytes is shown in its
    // shorter form.
    deviceIdValue = mac.startsWith("00:00:") ? mac.replaceFirst("00:00:", "") : mac;
  }
}
