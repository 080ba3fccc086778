/*
 * Reads the software version (command 5). The whole reply payload is converted to a string with
 * BleUtil.bytesToString and posted, or a failure is posted, as EventSoftVersion.
 */
package com.lanronia.pact_bbqv1.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;
import com.lanronia.pact_bbqv1.ble.event.EventSoftVersion;

public class ControllerSoftVersion extends AbsOnlyReadSingleController {

  @Override
  public byte getCommandType() {
    return 5;
  }

  @Override
  protected void onFailed() {
    EventSoftVersion.post(isWrite(), getCommandType(), getProType());
  }

  @Override
  public boolean parseValidBytes(byte[] valueData) {
    String ver =  BleUtil.bytesToString(valueData);
    EventSoftVersion.postWithValue(isWrite(),getCommandType(),getProType(),ver);
    return true;
  }
}
