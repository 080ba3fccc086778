/*
 * Reads or writes a probe's preset target and reports either outcome as an EventPresetProbeTem.
 * The one-argument constructor makes a read whose payload is only the probe id. The others make
 * writes with a seven-byte payload: probe id, food ordinal, target, then low and high limits as
 * little-endian pairs. A successful read fills unit, food, target and limits from the reply
 * through parse().
 */
package com.lanronia.tool.barbecue.ble.controller;

import com.lanronia.tool.barbecue.net.EventPresetProbeTem;
import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.ProbeId;
import com.lanronia.tool.barbecue.type.TemperatureType;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.util.BleUtil;
import com.lanronia.tool.barbecue.util.TemUtil;

import org.greenrobot.eventbus.EventBus;

public class PresetTemController extends BaseSingleController {
    private TemperatureUnitType unit;
    private ProbeId probeId;
    private PresetFoodType foodType;
    private TemperatureType tempType;
    private int targetTemp;
    /**
     * -1 marks an unset limit; a failed read reports these defaults.
     */
    private int lowTemp = -1;
    private int highTemp = -1;
    /**
     * Only carried into the event; it is never written to the device.
     */
    private int extraValue;

    @Override
    public byte getTemType() {
        return 0x01;
    }

    public PresetTemController(ProbeId probeId) {
        super(false);
        this.probeId = probeId;
    }

    public PresetTemController(ProbeId probeId, PresetFoodType foodType, TemperatureType tempType, int targetTemp, int lowTemp, int highTemp) {
        super(true);
        this.probeId = probeId;
        this.foodType = foodType;
        this.tempType = tempType;
        this.targetTemp = targetTemp;
        this.lowTemp = lowTemp;
        this.highTemp = highTemp;
    }

    public PresetTemController(ProbeId probeId, PresetFoodType foodType, TemperatureType tempType, int targetTemp, int lowTemp, int highTemp, int extraValue) {
        super(true);
        this.probeId = probeId;
        this.foodType = foodType;
        this.tempType = tempType;
        this.targetTemp = targetTemp;
        this.lowTemp = lowTemp;
        this.highTemp = highTemp;
        this.extraValue = extraValue;
    }

    @Override
    protected byte[] getReadPayload() {
        byte[] packet = new byte[1];
        // The id is truncated to one byte.
        packet[0] = (byte) probeId.getId();
        return packet;
    }

    @Override
    protected byte[] getWritePayload() {
        byte[] packet = new byte[7];
        packet[0] = (byte) probeId.getId();
        // A null foodType fills bytes 1..6 with 0xFF, so only the probe id is meaningful.
        if (foodType != null) {
            packet[1] = (byte) foodType.ordinal();
            packet[2] = (byte) targetTemp;
            switch (tempType) {
                case Low:
                    // Little-endian split: lowTemp 300 gives 300 % 256 = 44 in byte 3 and 300 /
                    // 256 = 1 in byte 4.
                    packet[3] = (byte) (lowTemp % 256);
                    packet[4] = (byte) (lowTemp / 256);
                    // 0xFF 0xFF fills the unused high-limit pair.
                    packet[5] = (byte) 0xFF;
                    packet[6] = (byte) 0xFF;
                    break;
                case High:
                    packet[3] = (byte) 0xFF;
                    packet[4] = (byte) 0xFF;
                    packet[5] = (byte) (highTemp % 256);
                    packet[6] = (byte) (highTemp / 256);
                    break;
                case Range:
                    packet[3] = (byte) (lowTemp % 256);
                    packet[4] = (byte) (lowTemp / 256);
                    packet[5] = (byte) (highTemp % 256);
                    packet[6] = (byte) (highTemp / 256);
                    break;
                // Any other TemperatureType leaves bytes 3..6 at zero.
                default:
                    break;
            }
        } else {
            for (int i = 1; i < 7; i++) {
                packet[i] = (byte) 0xFF;
            }
        }
        return packet;
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventPresetProbeTem(true, isWrite(), probeId, tempType, unit, foodType, targetTemp, lowTemp, highTemp, extraValue));
    }

    @Override
    protected void onFailure() {
        EventBus.getDefault().post(new EventPresetProbeTem(false, isWrite(), probeId, tempType, unit, foodType, targetTemp, lowTemp, highTemp, extraValue));
    }

    @Override
    public void parse(byte[] data) {
        try {
            // data starts at reply byte 2, so data[1] is reply byte 3; data[0] is not read here.
            unit = TemperatureUnitType.values()[BleUtil.toUnsigned(data[1])];
            int foodIndex = BleUtil.toUnsigned(data[2]);
            // An out-of-range food index keeps the current foodType instead of throwing.
            if (foodIndex < PresetFoodType.values().length) {
                foodType = PresetFoodType.values()[foodIndex];
            }
            targetTemp = BleUtil.toUnsigned(data[3]);
            lowTemp = TemUtil.parseTwoBytes(data[4], data[5]);
            highTemp = TemUtil.parseTwoBytes(data[6], data[7]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
