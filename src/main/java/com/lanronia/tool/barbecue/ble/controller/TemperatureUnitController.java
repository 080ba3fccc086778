/*
 * Reads or sets the device's temperature unit with type 0x03 and posts the result as an
 * EventTemperatureUnit. The no-argument constructor reads; the other writes the unit's ordinal as
 * the single payload byte.
 */
package com.lanronia.tool.barbecue.ble.controller;

import com.lanronia.tool.barbecue.event.EventTemperatureUnit;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;

import org.greenrobot.eventbus.EventBus;

public class TemperatureUnitController extends BaseSingleController {
    @Override
    public byte getTemType() {
        return 0x03;
    }

    private TemperatureUnitType unit;

    public TemperatureUnitController() {
        super(false);
    }

    public TemperatureUnitController(TemperatureUnitType unit) {
        super(true);
        this.unit = unit;
    }

    @Override
    protected byte[] getWritePayload() {
        byte[] packet = new byte[1];
        // The byte is the enum ordinal; parse() reads 0 as Celsius and any other value as
        // Fahrenheit.
        packet[0] = (byte) unit.ordinal();
        return packet;
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventTemperatureUnit(true, isWrite(), unit));
    }

    @Override
    protected void onFailure() {
        EventBus.getDefault().post(new EventTemperatureUnit(false, isWrite(), unit));
    }

    @Override
    public void parse(byte[] data) {
        // A write keeps the unit it was constructed with.
        if (!isWrite()) {
            boolean celsius = 0 == data[0];
            unit = celsius ? TemperatureUnitType.Celsius : TemperatureUnitType.Fahrenheit;
        }
    }
}
