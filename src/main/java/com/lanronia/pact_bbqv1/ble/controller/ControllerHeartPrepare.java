/*
 * Sends write command 3 with no data bytes and posts the write outcome, or a failure, as
 * EventHeartPrepare.
 */
package com.lanronia.pact_bbqv1.ble.controller;

import com.lanronia.base2newth.AbsOnlyWriteSingleController;
import com.lanronia.pact_bbqv1.ble.event.EventHeartPrepare;

public class ControllerHeartPrepare extends AbsOnlyWriteSingleController {
  @Override
  public byte getCommandType() {
    return 3;
  }
  @Override
  protected void onFailed() {
    EventHeartPrepare.post(isWrite(), getCommandType(), getProType());
  }
  @Override
  protected byte[] getWritePayload() {
    return null;
  }

  @Override
  protected boolean onWriteResult(boolean isSuccess) {
    EventHeartPrepare.postReply(isSuccess,getCommandType(),getProType());
    // Returns true whether or not the write succeeded.
    return true;
  }
}
