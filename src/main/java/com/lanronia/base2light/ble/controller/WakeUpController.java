/*
 * Reads and writes the wake-up schedule with command type 0x12 as six bytes: enable, end
 * brightness, hour, minute, repeat and duration. The no-argument constructor builds the read form,
 * and the six-argument one builds the write form, whose fields getWriteData sends in that same
 * order. parseValidBytes decodes replies, clamps hour and minute, and posts a write event.
 * postEvent reports the stored values, and a failed exchange posts a read event. parseWakeUpInfo
 * decodes a full 20-byte frame into a WakeUpInfo.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ble.BleUtil;

public class WakeUpController extends AbsSingleController {

    private int enable;
    private int endBrightness;
    private int wakeHour;
    private int wakeMinute;
    private byte repeat;
    private int wakeTime;

    public WakeUpController() {
        super(false);
    }

    /**
     * Pins the hour to 0–23, e.g. 30 becomes 23 and -2 becomes 0; clampMinute does the same with
     * 59 as the top.
     */
    private static int clampHour(int hour) {
        return Math.min(Math.max(0, hour), 23);
    }

    private static int clampMinute(int minute) {
        return Math.min(Math.max(0, minute), 59);
    }

    /**
     * Returns null unless the frame is exactly 20 bytes. The six fields are read, in the same
     * order as getWriteData, from the array BleUtil.extractPayload returns, and check() runs
     * before returning.
     */
    public static WakeUpInfo parseWakeUpInfo(byte[] data) {
        if (data == null || data.length != 20) {
            return null;
        }
        WakeUpInfo wakeUpInfo = new WakeUpInfo();
        byte[] bytes = BleUtil.extractPayload(data);
        wakeUpInfo.enable = bytes[0];
        wakeUpInfo.endBri = BleUtil.unsignedByte(bytes[1]);
        wakeUpInfo.wakeHour = clampHour(BleUtil.unsignedByte(bytes[2]));
        wakeUpInfo.wakeMin = clampMinute(BleUtil.unsignedByte(bytes[3]));
        wakeUpInfo.repeat = bytes[4];
        wakeUpInfo.wakeTime = BleUtil.unsignedByte(bytes[5]);
        wakeUpInfo.check();
        return wakeUpInfo;
    }


    @Override
    public byte getCommandType() {
        return (byte) 0x12;
    }


    @Override
    protected void onResultFailed() {
        EventWakeUp.postRead(isWrite(), getCommandType(), getProType());
    }

    public WakeUpController(int enable, int endBrightness, int wakeHour, int wakeMinute, byte repeat, int wakeTime) {
        super(true);
        this.enable = enable;
        this.endBrightness = endBrightness;
        this.wakeHour = clampHour(wakeHour);
        this.wakeMinute = clampMinute(wakeMinute);
        this.repeat = repeat;
        this.wakeTime = wakeTime;
    }


    @Override
    protected byte[] getWriteData() {
        // Each int is cast to a byte, so only its low eight bits go out, e.g. an end brightness of
        // 300 becomes 44.
        return new byte[]{
                (byte) enable,
                (byte) endBrightness,
                (byte) wakeHour,
                (byte) wakeMinute,
                repeat,
                (byte) wakeTime,
        };
    }

    @Override
    protected boolean postEvent(boolean needNotify) {
        EventWakeUp.postNotify(needNotify, getCommandType(), getProType(),
                enable,
                endBrightness,
                wakeHour,
                wakeMinute,
                repeat,
                wakeTime);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        byte enable = data[0];
        int endBri = BleUtil.unsignedByte(data[1]);
        int wakeHour = clampHour(BleUtil.unsignedByte(data[2]));
        int wakeMin = clampMinute(BleUtil.unsignedByte(data[3]));
        byte repeat = data[4];
        int wakeTime = BleUtil.unsignedByte(data[5]);
        EventWakeUp.postWrite(isWrite(), getCommandType(), getProType(),
                enable,
                endBri,
                wakeHour,
                wakeMin,
                repeat,
                wakeTime);
        return true;
    }
}
