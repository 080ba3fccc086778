/*
 * Writes command 0x0A with the current time converted to minutes and posts the outcome, or a
 * failure, as EventSyncTime.
 */
package com.lanronia.pact_bbqv1.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyWriteSingleController;
import com.lanronia.pact_bbqv1.ble.event.EventSyncTime;

public class ControllerSyncTime extends AbsOnlyWriteSingleController {
  @Override
  public byte getCommandType() {
    return (byte) 0x0A;
  }
  @Override
  protected void onFailed() {
    EventSyncTime.post(isWrite(), getCommandType(), getProType());
  }
  @Override
  protected byte[] getWritePayload() {
    // The time is taken each time the payload is built, not when the controller is created, and is
    // then encoded by intToBytes with its flag false.
    int millisToMinutes = BleUtil.millisToMinutes(System.currentTimeMillis());
    return BleUtil.intToBytes(millisToMinutes, false);
  }
  @Override
  protected boolean onWriteResult(boolean isSuccess) {
    EventSyncTime.postReply(isSuccess,getCommandType(),getProType());
    return true;
  }
}
