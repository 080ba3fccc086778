/*
 * Reads command 3 and decodes the first five bytes in the same layout ControllerHeart uses: probe
 * temperature in hundredths, unsigned battery, then the probe-inserted and warning flags. These
 * are posted as EventTempBatProbeWarn.
 */
package com.lanronia.pact_bbqv1.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;
import com.lanronia.pact_bbqv1.ble.event.EventTempBatProbeWarn;
import com.lanronia.pact_bbqv1.pact.ThBroadcastUtil;

public class ControllerTempBatteryProbeWarning extends AbsOnlyReadSingleController {

  @Override
  public byte getCommandType() {
    return 3;
  }

  @Override
  protected void onFailed() {
    EventTempBatProbeWarn.post(isWrite(),getCommandType(),getProType());
  }

  @Override
  public boolean parseValidBytes(byte[] protoValueData) {
    float probeTemp = ThBroadcastUtil.bytesToInt(protoValueData[0], protoValueData[1]);
      float currentTemperature;
      // A raw -1 is kept as the no-reading value; any other value is divided by 100, so 1800 gives
      // 18.0.
      if (-1f == probeTemp) {
        currentTemperature = probeTemp;
      }else{
        currentTemperature= (float) (probeTemp/100.0);
      }
      // Needs at least five bytes; any nonzero flag byte counts as true.
      int battery = BleUtil.unsignedByte(protoValueData[2]);
      boolean insertProbe = ((protoValueData[3] != 0) ? true : false);
      boolean isWarning = ((protoValueData[4] != 0) ? true : false);
      EventTempBatProbeWarn.postWithValue(isWrite(),getCommandType(),getProType(), currentTemperature, battery, insertProbe, isWarning);
      return true;
  }
}
