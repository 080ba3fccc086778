/*
 * Reads one probe's state, unit and temperature with a type 0x02 request and posts them in an
 * EventProbeTem. The request payload is the probe index id. The 17-byte reply body gives state and
 * unit as enum ordinals and the temperature as a little-endian pair.
 */
package com.lanronia.tool.barbecue.ble.controller;

import com.lanronia.tool.barbecue.event.EventProbeTem;
import com.lanronia.tool.barbecue.type.ProbeId;
import com.lanronia.tool.barbecue.type.ProbeState;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.util.BleUtil;

import org.greenrobot.eventbus.EventBus;

public class ProbeTemController extends BaseSingleController {
    @Override
    public byte getTemType() {
        return 0x02;
    }

    private ProbeState state;
    private TemperatureUnitType unit;
    private int temperature;
    private ProbeId probeIndex;

    protected ProbeTemController() {
        super(false);
    }

    @Override
    protected byte[] getWritePayload() {
        return null;
    }

    @Override
    protected byte[] getReadPayload() {
        byte[] payload = new byte[1];
        payload[0] = (byte) probeIndex.getId();
        return payload;
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventProbeTem(true, isWrite(), probeIndex, state, unit, temperature));
    }

    @Override
    protected void onFailure() {
        EventBus.getDefault().post(new EventProbeTem(false, isWrite(), probeIndex, state, unit, temperature));
    }

    @Override
    public void parse(byte[] data) {
        // Each byte is used as an enum ordinal directly; a value past the enum's length throws
        // ArrayIndexOutOfBoundsException.
        state = ProbeState.values()[BleUtil.toUnsigned(data[1])];
        unit = TemperatureUnitType.values()[BleUtil.toUnsigned(data[2])];
        int value1 = BleUtil.toUnsigned(data[3]);
        int value2 = BleUtil.toUnsigned(data[4]);
        // For example, value1 0x2C and value2 0x01 give 44 + 1 * 256 = 300.
        temperature = value1 + value2 * 256;
    }
}
