/*
 * Reads the device ID (command 1). The first eight reply bytes become a colon-separated hex
 * string, a leading "00:00:" is dropped, and the result or a failure is posted as EventDeviceId.
 */
package com.lanronia.pact_bbqv1.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;
import com.lanronia.pact_bbqv1.ble.event.EventDeviceId;

public class ControllerDevice extends AbsOnlyReadSingleController {
  @Override
  public byte getCommandType() {
    return 1;
  }
  @Override
  protected void onFailed() {
    EventDeviceId.post(isWrite(),getCommandType(),getProType());
  }
  @Override
  public boolean parseValidBytes(byte[] protoValueData) {
    byte[] macBytes = new byte[8];
    // Needs at least eight payload bytes, otherwise arraycopy throws.
    System.arraycopy(protoValueData,0,macBytes,0,8);
    String deviceId = BleUtil.bytesToColonHex(macBytes,false);
    if (deviceId.startsWith("00:00:")) {
      // replaceFirst removes exactly the leading match, since startsWith has just confirmed it
      // sits at index 0.
      deviceId = deviceId.replaceFirst("00:00:", "");
    }
    EventDeviceId.postWithValue(isWrite(),getCommandType(),getProType(),deviceId);
    return true;
  }
}
