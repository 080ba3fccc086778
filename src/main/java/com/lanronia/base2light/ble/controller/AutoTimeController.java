/*
 * Reads or writes one auto on/off time slot chosen by index. The seven-argument constructor makes
 * a writer with clamped times, the index-only one makes a reader, and both report through
 * EventAutoTime.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

public class AutoTimeController extends AbsSingleController {
    private boolean enabled;
    private int index;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private byte extra;

    public AutoTimeController(int index, boolean enabled, int startHour, int startMinute, int endHour, int endMinute, byte extra) {
        super(true);
        this.index = index;
        this.enabled = enabled;
        this.startHour = clampHour(startHour);
        this.startMinute = clampMinute(startMinute);
        this.endHour = clampHour(endHour);
        this.endMinute = clampMinute(endMinute);
        this.extra = extra;
    }

    /**
     * Only index is set; the time fields stay 0, and a read sends only the index byte.
     */
    public AutoTimeController(int index) {
        super(false);
        this.index = index;
    }

    private int clampHour(int hour) {
        // Clamps into 0..23, so 25 becomes 23 and -1 becomes 0.
        return Math.min(Math.max(0, hour), 23);
    }

    private int clampMinute(int minute) {
        return Math.min(Math.max(0, minute), 59);
    }

    @Override
    protected void onResultFailed() {
        EventAutoTime.postEvent(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte getCommandType() {
        return BleProtocolConstants.SINGLE_AUTO_TIME;
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{(byte) this.index};
    }

    @Override
    protected byte[] getWriteData() {
        // Seven bytes: enabled flag, start hour, start minute, end hour, end minute, index, extra;
        // replies are parsed in the same order.
        return new byte[]{
                this.enabled ? (byte) 1 : (byte) 0,
                (byte) startHour,
                (byte) startMinute,
                (byte) endHour,
                (byte) endMinute,
                (byte) this.index,
                extra
        };
    }

    @Override
    protected boolean postEvent(boolean result) {
        // Reports the values this controller sent, with the write status as the data flag.
        EventAutoTime.postDataRead(result, getCommandType(), getProType(), index, enabled, startHour, startMinute, endHour, endMinute, extra);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        // The parsed values are locals that shadow the fields, so the controller keeps its
        // constructor values; hours and minutes are clamped the same way as on write.
        boolean enabled = data[0] != 0;
        int startHour = BleUtil.unsignedByte(data[1]);
        startHour = clampHour(startHour);
        int startMinute = BleUtil.unsignedByte(data[2]);
        startMinute = clampMinute(startMinute);
        int endHour = BleUtil.unsignedByte(data[3]);
        endHour = clampHour(endHour);
        int endMinute = BleUtil.unsignedByte(data[4]);
        endMinute = clampMinute(endMinute);
        int index = BleUtil.unsignedByte(data[5]);
        byte extra = data[6];
        EventAutoTime.postDataWrite(isWrite(), getCommandType(), getProType(), index, enabled, startHour, startMinute, endHour, endMinute, extra);
        return true;
    }

}
