/*
 * Reads or writes the temperature calibration (command 8). The value is kept in hundredths and
 * clamped to -500..500, which is -5.00 to 5.00. A write sends it as a two-byte short; a read
 * decodes bytes 0 and 1 with bytesToShortBe, clamps the result and posts it divided by 100 as
 * EventTemCali.
 */
package com.lanronia.pact_bbqv1.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.pact_bbqv1.ble.event.EventTemCali;
import com.solritor.base2app.infra.LogInfra;

public class ControllerTemCali extends AbsSingleController {
  private float temCali;
  public ControllerTemCali(float temCali) {
    super(true);
     // The value is scaled before clamping. For example, 7.0 becomes 700, is clamped to 500, and
     // the reply reports 5.0.
     temCali *= 100f;
    this.temCali = checkTemCali(temCali);
  }
  private float checkTemCali(float temCali) {
    if (LogInfra.openLog()) {
      // Out-of-range values are logged only when logging is on; the clamp below applies either
      // way.
      if (temCali < -500 || temCali > 500) {
        LogInfra.Log.e("ControllerTemCali", "checkTemCali() temCali is not in range!! temCali = " + temCali);
      }
    }
    return Math.min(Math.max(temCali, -500), 500);
  }
  public ControllerTemCali() {
    super(false);
  }
  @Override
  public byte getCommandType() {
    return 8;
  }
  @Override
  protected void onFailed() {
    EventTemCali.post(isWrite(),getCommandType(),getProType());
  }
  @Override
  protected boolean onWriteResult(boolean isSuccess) {
    EventTemCali.postWithValueReply(isSuccess,getCommandType(),getProType(),temCali/100f);
    return true;
  }
  @Override
  protected byte[] getWritePayload() {
    // The int cast drops any fraction of a hundredth, so 1.237 sends 123.
    return BleUtil.shortToBytes((int) temCali, true);
  }
  @Override
  public boolean parseValidBytes(byte[] valueData) {
    float temCali = checkTemCali(BleUtil.bytesToShortBe(valueData[0],valueData[1]));
    float calibration= (float) (temCali/100.0);
    EventTemCali.postWithValue(isWrite(),getCommandType(),getProType(),calibration);
    return true;
  }
}
