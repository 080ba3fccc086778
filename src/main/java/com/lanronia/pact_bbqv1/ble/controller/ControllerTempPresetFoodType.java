/*
 * Reads or writes the preset temperature, food type and cook type (command 9). The write
 * constructor stores the temperature in hundredths and builds a five-byte payload. A read decodes
 * the same layout, maps the food index onto PresetFoodType and posts the values as
 * EventTempPresetFoodType. Write replies echo the stored values back, with the temperature divided
 * by 100.
 */
package com.lanronia.pact_bbqv1.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.pact_bbqv1.ble.event.EventTempPresetFoodType;
import com.lanronia.pact_bbqv1.pact.ThBroadcastUtil;
import com.lanronia.pact_bbqv1.type.PresetFoodType;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;

public class ControllerTempPresetFoodType extends AbsSingleController {
  private float presetTemp;
  private PresetFoodType foodType;
  private int cookType;
  public ControllerTempPresetFoodType(float presetTemp, PresetFoodType fooType,int cookType) {
    super(true);
     // Scaled to hundredths, so 63.5 becomes 6350. A -1 becomes -100, which getIndexAndDoneness
     // treats as no preset.
     presetTemp *= 100f;
    this.presetTemp = presetTemp;
    this.foodType = fooType;
    this.cookType=cookType;
  }

  /**
   * Caps only the top, with no lower bound; the read path applies it after dividing by 100.
   */
  private float checkPresetTemp(float presetTemp) {
    return Math.min(presetTemp, 30000);
  }

  public ControllerTempPresetFoodType() {
    super(false);
  }
  @Override
  public byte getCommandType() {
    return 9;
  }
  @Override
  protected void onFailed() {
    EventTempPresetFoodType.post(isWrite(),getCommandType(),getProType());
  }
  @Override
  protected boolean onWriteResult(boolean isSuccess) {
    EventTempPresetFoodType.postWithValueReply(isSuccess,getCommandType(),getProType(),presetTemp/100f,foodType,cookType);
    return true;
  }
  @Override
  protected byte[] getWritePayload() {
    return getIndexAndDoneness();
  }
  /**
   * bytes 0-1: preset temp, byte 2: food type index, bytes 3-4: cook type.
   * All bytes are 0xFF when there is no food type and the preset temp is -1.
   */
  private byte[] getIndexAndDoneness() {
    byte[] indexAndTemp = new byte[5];
    // Five 0xFF bytes are sent only when there is no food type and the preset is -1; either
    // condition alone takes the normal branch.
    if (foodType == null &&  -100==presetTemp) {
      Arrays.fill(indexAndTemp,(byte)0xFF);
    } else {
      byte[] temBytes = BleUtil.shortToBytes((int) presetTemp, true);
      System.arraycopy(temBytes,0,indexAndTemp,0,2);
      // A null food type with a real preset sends index 0xFF. Otherwise the enum position is sent,
      // so reordering PresetFoodType changes the byte.
      int index = foodType == null ? 0xFF : foodType.ordinal();
      indexAndTemp[2] = (byte) index;
      System.arraycopy(BleUtil.shortToBytes(this.cookType,true),0,indexAndTemp,3,2);
    }
    return indexAndTemp;
  }

  @Override
  public boolean parseValidBytes(byte[] protoValueData) {
    /*
     bytes 0-1: preset temp, byte 2: food type index, bytes 3-4: cook type.
     */
    float unCheckPresetTemp = ThBroadcastUtil.bytesToInt(protoValueData[0], protoValueData[1]);
      float presetTemperature;
      // A raw -1 stays -1; any other value is divided by 100, so 6350 reads back as 63.5.
      if (-1f != unCheckPresetTemp) {
        presetTemperature = (float)(unCheckPresetTemp / 100.0);
      }else{
        presetTemperature=unCheckPresetTemp;
      }

      float presetTemp = checkPresetTemp(presetTemperature);
      int foodTypeId = BleUtil.unsignedByte(protoValueData[2]);
      // Indexes past the end of PresetFoodType, including 0xFF, fall back to Others.
      PresetFoodType foodType = PresetFoodType.Others;
      if(foodTypeId<PresetFoodType.values().length){
        foodType=PresetFoodType.values()[foodTypeId];
      }
      int cookType = BleUtil.bytesPairToInt(protoValueData[3], protoValueData[4]);
      if (LogInfra.openLog()) {
        LogInfra.Log.i("ControllerTempPresetFoodType", "预设温度：" + presetTemp + "\t foodType：" + foodType+" \t cookType:"+cookType);
      }
      EventTempPresetFoodType.postWithValue(isWrite(),getCommandType(),getProType(),presetTemp,foodType,cookType);
      return true;
  }
}
