/*
 * Writes or reads a delay setting. Writes send the enabled flag and the delay split in two by
 * BleUtil.splitMinutes, while reads report the delay and the remaining time, each rebuilt as hours
 * * 60 + minutes.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

public class DelayCloseController extends AbsSingleController {
    private boolean enabled;
    private int delay;

    public DelayCloseController(boolean enabled, int delay) {
        super(true);
        this.enabled = enabled;
        this.delay = delay;
    }

    /**
     * Reader; enabled and delay stay false and 0.
     */
    public DelayCloseController() {
        super(false);
    }

    @Override
    public byte getCommandType() {
        return BleProtocolConstants.SINGLE_DELAY_CLOSE;
    }

    @Override
    protected void onResultFailed() {
        EventDelayClose.postRead(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        byte[] supplement = new byte[3];
        supplement[0] = (byte) (enabled ? 1 : 0);
        int[] deays = BleUtil.splitMinutes(delay);
        supplement[1] = (byte) deays[0];
        supplement[2] = (byte) deays[1];
        return supplement;
    }

    @Override
    protected boolean postEvent(boolean result) {
        EventDelayClose.postNotify(result, getCommandType(), getProType(), enabled, delay);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        // Reply layout is enabled, delay hour, delay minute, remaining hour, remaining minute; 1 h
        // 30 min gives a delay of 90.
        boolean enabled = data[0] != 0;
        int timeDelayHour = BleUtil.unsignedByte(data[1]);
        int timeDelayMinute = BleUtil.unsignedByte(data[2]);
        int leftHour = BleUtil.unsignedByte(data[3]);
        int leftMinute = BleUtil.unsignedByte(data[4]);

        int delay = timeDelayHour * 60 + timeDelayMinute;
        // An enabled timer that reports 0:00 left is shown as 1 minute, so left is never 0 while
        // enabled.
        if (enabled && leftHour == 0 && leftMinute == 0) {
            ++leftMinute;
        }
        int left = leftHour * 60 + leftMinute;
        EventDelayClose.postWrite(isWrite(), getCommandType(), getProType(), enabled, delay, left);
        return true;
    }
}
