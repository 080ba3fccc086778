/*
 * Reads or sets the temperature unit under command type 2. The unit constructor builds a write and
 * the no-argument constructor builds a read. A write sends the unit's enum ordinal as one byte and
 * notifies the requested unit once written. A read reply is decoded from its first byte.
 */
package com.lanronia.bbqmulti.ble.controller;

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.bbqmulti.ble.event.EventTempUnit;

// 0 = ℃
// 1 = ℉
public class ControllerTempUnit extends AbsSingleController {
    private TemperatureUnitType unit;

    public ControllerTempUnit(TemperatureUnitType unit) {
        super(true);
        this.unit = unit;
    }

    public ControllerTempUnit() {
        super(false);
    }

    @Override
    protected void onFailed() {
        EventTempUnit.request(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventTempUnit.notify(result, getCommandType(), getProType(), unit);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        return new byte[]{(byte) unit.ordinal()};
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        int i = 0;
        // Only 0 maps to Celsius, and every other byte value is taken as Fahrenheit.
        boolean isCelsius = bytes[i++] == 0;
        TemperatureUnitType temperatureUnitType = isCelsius ? TemperatureUnitType.Celsius : TemperatureUnitType.Fahrenheit;
        EventTempUnit.reply(isWrite(), getCommandType(), getProType(), temperatureUnitType);
        return true;
    }

    @Override
    public byte getCommandType() {
        return 2;
    }
}
