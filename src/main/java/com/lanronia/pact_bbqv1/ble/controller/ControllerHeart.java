/*
 * Decodes the ten-byte status that ThHeart requests with this controller's payload: probe
 * temperature, battery, probe and warning flags, preset temperature, food type and cook type, all
 * posted together as one EventHeart. Failures post nothing.
 */
package com.lanronia.pact_bbqv1.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;
import com.lanronia.pact_bbqv1.ble.event.EventHeart;
import com.lanronia.pact_bbqv1.pact.ThBroadcastUtil;
import com.solritor.base2app.infra.LogInfra;

public class ControllerHeart extends AbsOnlyReadSingleController {

  @Override
  public byte getCommandType() {
    return 1;
  }

  @Override
  protected void onFailed() {
  }

  @Override
  public boolean parseValidBytes(byte[] protoValueData) {
    /*
     bytes 0-1: current temp, byte 2: battery, byte 3: probe inserted,
     byte 4: warning, bytes 5-6: preset temp, byte 7: food type, bytes 8-9: cook type.
     A temp of -1 is passed on unscaled.
     */
    float probeTemp = ThBroadcastUtil.bytesToInt(protoValueData[0], protoValueData[1]);
      float currentTemperature;
      // Temperatures arrive in hundredths, so raw 2350 gives 23.5. A raw -1 marks no reading and
      // is kept as -1 rather than becoming -0.01.
      if (-1f == probeTemp) {
        currentTemperature = probeTemp;
      }else{
        currentTemperature= (float) (probeTemp/100.0);
      }
      // Battery is read unsigned, giving 0 to 255; any nonzero flag byte counts as true.
      int battery = BleUtil.unsignedByte(protoValueData[2]);
      boolean insertProbe = ((protoValueData[3] != 0) ? true : false);
      boolean isWarning = ((protoValueData[4] != 0) ? true : false);
      float presetTemp = ThBroadcastUtil.bytesToInt(protoValueData[5], protoValueData[6]);
      float resetTemperature;
      if(-1f==presetTemp){
        resetTemperature=presetTemp;
      }else{
        resetTemperature= (float) (presetTemp/100.0);
      }
      int foodType = BleUtil.unsignedByte(protoValueData[7]);
      // Needs at least ten bytes; cook type comes from bytes 8 and 9 through bytesPairToInt.
      int doneness = BleUtil.bytesPairToInt(protoValueData[8], protoValueData[9]);
      if (LogInfra.openLog()) {
        LogInfra.Log.i("BbqHeart","currentTemp："+currentTemperature+"\tbattery："+battery+"\t insertProbe: "+insertProbe+"\t isWarning: "+isWarning+"\t presetTemp: "+resetTemperature +"\t foodType: "+foodType+"\t cookType: "+doneness);
      }
      EventHeart.post(isWrite(), getCommandType(),getProType(),currentTemperature,battery,insertProbe,isWarning,resetTemperature,foodType,doneness);
      return true;
  }
}
