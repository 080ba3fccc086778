/*
 * Reads or writes the buzzer switch (command 7). The boolean constructor builds a write that sends
 * one byte, 1 or 0. The no-argument constructor builds a read whose first reply byte is posted as
 * on or off, and both post through EventSwitchBuzzer.
 */
package com.lanronia.pact_bbqv1.ble.controller;

import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.pact_bbqv1.ble.event.EventSwitchBuzzer;

public class ControllerSwitchBuzzer extends AbsSingleController {
  /**
   * Set only by the write constructor; it stays false in read mode.
   */
  private boolean buzzerOn;
  public ControllerSwitchBuzzer(boolean buzzerOn) {
    super(true);
    this.buzzerOn = buzzerOn;
  }
  public ControllerSwitchBuzzer() {
    super(false);
  }
  @Override
  public byte getCommandType() {
    return 7;
  }
  @Override
  protected void onFailed() {
    EventSwitchBuzzer.post(isWrite(), getCommandType(),getProType());
  }
  @Override
  protected boolean onWriteResult(boolean isSuccess) {
    EventSwitchBuzzer.postWithValueReply(isSuccess,getCommandType(),getProType(),buzzerOn);
    return true;
  }
  @Override
  protected byte[] getWritePayload() {
    return new byte[]{(byte) (buzzerOn?1:0)};
  }
  @Override
  public boolean parseValidBytes(byte[] valueData) {
    // Only a byte of exactly 1 counts as on, so 0, 2 or 0xFF all read as off.
    boolean buzzerOn = valueData[0] == 1;
    EventSwitchBuzzer.postWithValue(isWrite(),getCommandType(),getProType(),buzzerOn);
    return true;
  }
}
