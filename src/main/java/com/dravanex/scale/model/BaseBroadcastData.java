package com.dravanex.scale.model;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.scale.utils.ConvertUtils;
import com.dravanex.scale.utils.ScaleBleUtils;

/**
 * The reading that a broadcast or kitchen scale puts in its advertisement (after the header that
 * ScaleBleUtils reads): [4] measure code, [5..6] weight in hundredths, [7..8] resistance,
 * [10] flags (bit 0 steady, bits 1-2 unit 1..4, bit 3 negative, bit 4 tare, bit 5 overload).
 */
public class BaseBroadcastData {
    private int type;
    private int measureCode;
    private double weight;
    private int resistanceValue;
    private boolean steady;
    private int unitType;
    private boolean negative;
    private boolean peel;
    private boolean overload;

    /** Null when the advertisement carries no scale data. */
    public static BaseBroadcastData buildData(byte[] scanRecord, int type) {
        byte[] data = ScaleBleUtils.scaleData(ScanRecord.parseFromBytes(scanRecord));
        if (data == null) {
            return null;
        }
        return fromScaleData(data, type);
    }

    /** The reading of a scale data block (as ScaleBleUtils.scaleData gives it). */
    public static BaseBroadcastData fromScaleData(byte[] data, int type) {
        BaseBroadcastData d = new BaseBroadcastData();
        d.type = type;
        d.measureCode = data[4] & 0xFF;
        d.weight = ConvertUtils.bytes2Int(data[5], data[6]) / 100.0;
        d.resistanceValue = ConvertUtils.bytes2Int(data[7], data[8]);
        int flags = data[10] & 0xFF;
        d.steady = (flags & 0x01) != 0;
        int unit = (flags >> 1) & 0x03;
        d.unitType = unit + 1;
        d.negative = (flags & 0x08) != 0;
        d.peel = (flags & 0x10) != 0;
        d.overload = (flags & 0x20) != 0;
        return d;
    }

    public int getType() {
        return type;
    }

    public int getMeasureCode() {
        return measureCode;
    }

    public double getWeight() {
        return negative ? -weight : weight;
    }

    public int getResistanceValue() {
        return resistanceValue;
    }

    public boolean isSteady() {
        return steady;
    }

    public int getUnitType() {
        return unitType;
    }

    public boolean isNegative() {
        return negative;
    }

    public boolean isPeel() {
        return peel;
    }

    public boolean isOverload() {
        return overload;
    }
}
