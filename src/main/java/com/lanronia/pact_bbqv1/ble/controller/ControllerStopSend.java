/*
 * Sends write command 4 with no data bytes and posts the write outcome, or a failure, as
 * EventHeartStopSend.
 */
package com.lanronia.pact_bbqv1.ble.controller;

import com.lanronia.base2newth.AbsOnlyWriteSingleController;
import com.lanronia.pact_bbqv1.ble.event.EventHeartStopSend;

public class ControllerStopSend extends AbsOnlyWriteSingleController {
  @Override
  public byte getCommandType() {
    return 4;
  }
  @Override
  protected void onFailed() {
    EventHeartStopSend.post(isWrite(), getCommandType(), getProType());
  }
  @Override
  protected byte[] getWritePayload() {
    return null;
  }

  @Override
  protected boolean onWriteResult(boolean isSuccess) {
    // Returns true on both success and failure.
    EventHeartStopSend.postReply(isSuccess,getCommandType(),getProType());
    return true;
  }
}
