/*
 * Reads all six probes at once with a type 0x07 request and posts them in an EventProbeState. The
 * reply body packs one bit per probe for state and one for warning, then a unit byte, then six
 * two-byte temperatures decoded by TemUtil.parseTwoBytes.
 */
package com.lanronia.tool.barbecue.ble.controller;

import com.lanronia.tool.barbecue.event.EventProbeState;
import com.lanronia.tool.barbecue.type.ProbeState;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.type.WarningType;
import com.lanronia.tool.barbecue.util.TemUtil;

import org.greenrobot.eventbus.EventBus;

public class ReadAllProbeController extends BaseSingleController {
    @Override
    public byte getTemType() {
        return 0x07;
    }

    private ProbeState[] probeStates = new ProbeState[6];
    private WarningType[] warnings = new WarningType[6];
    private int[] temperatures = new int[6];
    private TemperatureUnitType unit;

    public ReadAllProbeController() {
        super(false);
    }

    @Override
    protected byte[] getWritePayload() {
        // The constructor makes this a read, so the packet is built from the default null read
        // payload instead.
        return new byte[0];
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventProbeState(true, isWrite(), probeStates, warnings, unit, temperatures));
    }

    @Override
    protected void onFailure() {
        EventBus.getDefault().post(new EventProbeState(false, isWrite(), probeStates, warnings, unit, temperatures));
    }

    @Override
    public void parse(byte[] data) {
        int value = data[0];
        for (int i = 0; i < probeStates.length; i++) {
            // Bit i of byte 0 selects probe i's state: 0b000101 gives ordinal 1 for probes 0 and 2
            // and ordinal 0 for the others.
            int temp = value >> i;
            int index = temp & 0x01;
            ProbeState type = ProbeState.values()[index];
            probeStates[i] = type;
        }
        value = data[1];
        for (int i = 0; i < warnings.length; i++) {
            int temp = value >> i;
            int index = temp & 0x01;
            WarningType type = WarningType.values()[index];
            warnings[i] = type;
        }
        // Any non-zero unit byte counts as Fahrenheit.
        unit = 0 == data[2] ? TemperatureUnitType.Celsius : TemperatureUnitType.Fahrenheit;
        // Temperatures occupy body bytes 3..14: probe i reads bytes 3+2i and 4+2i, so probe 5 uses
        // bytes 13 and 14.
        int index = 3;
        int end = index + 1;
        for (int i = 0; i < temperatures.length; i++) {
            byte first = data[index];
            byte second = data[end];
            index += 2;
            end += 2;
            int temProbe = TemUtil.parseTwoBytes(first, second);
            temperatures[i] = temProbe;
        }
    }
}
