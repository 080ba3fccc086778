/*
 * Reads or writes the temperature unit (command 2). A write sends the unit's enum position as one
 * byte; a read turns the first reply byte into Celsius or Fahrenheit. Both post through
 * EventTempUnit.
 */
package com.lanronia.pact_bbqv1.ble.controller;

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.pact_bbqv1.ble.event.EventTempUnit;

public class ControllerTempUnit extends AbsSingleController {
  /**
   * Set only by the write constructor; the read constructor leaves it null.
   */
  private TemperatureUnitType unitType;
  public ControllerTempUnit() {
    super(false);
  }
  public ControllerTempUnit(TemperatureUnitType unitType) {
    super(true);
    this.unitType = unitType;
  }
  @Override
  public byte getCommandType() {
    return 2;
  }
  @Override
  protected void onFailed() {
    EventTempUnit.post(isWrite(),getCommandType(),getProType());
  }
  @Override
  protected boolean onWriteResult(boolean isSuccess) {
    EventTempUnit.postWithValueReply(isSuccess,getCommandType(),getProType(),unitType);
    return true;
  }
  @Override
  protected byte[] getWritePayload() {
    // Sends the ordinal, so the byte depends on the declaration order of TemperatureUnitType.
    return new byte[]{(byte) unitType.ordinal()};
  }
  @Override
  public boolean parseValidBytes(byte[] valueData) {
    // Only 0 means Celsius; every other byte, such as 1 or 2, reads as Fahrenheit.
    boolean isCelsius = valueData[0] == 0;
    TemperatureUnitType temperatureUnitType;
    if (isCelsius) {
      temperatureUnitType = TemperatureUnitType.Celsius;
    } else {
      temperatureUnitType = TemperatureUnitType.Fahrenheit;
    }
    EventTempUnit.postWithValue(isWrite(), getCommandType(), getProType(),temperatureUnitType);
    return true;
  }
}
