/*
 * Reads or writes the sleep settings with single-packet command 0x11 as four bytes: enable, start
 * brightness, auto-close time and current time. The write constructor stores the values and the
 * no-arg constructor makes a read. Replies go out as EventSleep events, and a static helper turns
 * a 20-byte frame into a SleepInfo.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ble.BleUtil;

/**
 * 睡眠模式  d[1]: 1|0 开|关
 * d[2]: 休眠前亮度
 * d[3]: 自动关闭时间
 * d[4]: 当前时间
 */
public class SleepController extends AbsSingleController {
    private int enable;
    private int startBrightness;
    private int closeTime;
    private int curTime;

    /**
     * Each value is sent as one byte, so only the low 8 bits of each int reach the device.
     */
    public SleepController(int enable, int startBrightness, int closeTime, int curTime) {
        super(true);
        this.enable = enable;
        this.startBrightness = startBrightness;
        this.closeTime = closeTime;
        this.curTime = curTime;
    }

    public SleepController() {
        super(false);
    }

    public static SleepInfo parseSleepInfo(byte[] srcBytes){
        // Only 20-byte frames are accepted, and anything else gives null.
        if (srcBytes == null || srcBytes.length != 20) return null;
        byte[] payload = BleUtil.extractPayload(srcBytes);
        SleepInfo sleepInfo = new SleepInfo();
        // enable is kept as a signed byte, while the other three are read unsigned. A byte of 200
        // therefore gives 200, not -56.
        sleepInfo.enable = payload[0];
        sleepInfo.startBri = BleUtil.unsignedByte(payload[1]);
        sleepInfo.closeTime = BleUtil.unsignedByte(payload[2]);
        sleepInfo.curTime = BleUtil.unsignedByte(payload[3]);
        sleepInfo.check();
        return sleepInfo;
    }

    @Override
    public byte getCommandType() {
        return 0x11;
    }

    @Override
    protected void onResultFailed() {
        EventSleep.postRead(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        // Field order must match the order in which parseValidBytes and parseSleepInfo read bytes
        // 0 to 3.
        return new byte[]{(byte) enable, (byte) startBrightness, (byte) closeTime, (byte) curTime};
    }

    @Override
    public boolean parseValidBytes(byte[] srcBytes) {
        byte enable = srcBytes[0];
        // Read unsigned, so values from 128 to 255 stay positive.
        int startBrightness = BleUtil.unsignedByte(srcBytes[1]);
        int closeTime = BleUtil.unsignedByte(srcBytes[2]);
        int curTime = BleUtil.unsignedByte(srcBytes[3]);
        EventSleep.postWrite(isWrite(), getCommandType(), getProType(), enable, startBrightness,closeTime, curTime);
        return true;
    }

    @Override
    protected boolean postEvent(boolean status) {
        // Reports the values given to the write constructor. They are all 0 after the read
        // constructor.
        EventSleep.postNotify(status, getCommandType(), getProType(), this.enable, this.startBrightness, this.closeTime, this.curTime);
        return true;
    }
}
