/*
 * Writes command 2 with a fixed four-byte payload and posts the outcome, or a failure, as
 * EventHeartTimeRange.
 */
package com.lanronia.pact_bbqv1.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyWriteSingleController;
import com.lanronia.pact_bbqv1.ble.event.EventHeartTimeRange;

public class ControllerHeartTimeRange extends AbsOnlyWriteSingleController {
  @Override
  public byte getCommandType() {
    return 2;
  }
  @Override
  protected void onFailed() {
    EventHeartTimeRange.post(isWrite(),getCommandType(), getProType());
  }
  @Override
  protected byte[] getWritePayload() {
    // The payload is 120 and then 0, each encoded as a two-byte short with the same byte-order
    // flag, giving frequency bytes first and timeout bytes second.
    byte[] frequencyByte = BleUtil.shortToBytes(120, true);
    byte[] timeoutByte = BleUtil.shortToBytes(0, true);
    return new byte[]{
      frequencyByte[0], frequencyByte[1],
      timeoutByte[0], timeoutByte[1],
    };
  }
  @Override
  protected boolean onWriteResult(boolean isSuccess) {
    EventHeartTimeRange.postReply(isSuccess,getCommandType(),getProType());
    return true;
  }
}
