/*
 * Reads or writes brightness as a single payload byte; the int constructor makes a writer and the
 * empty one makes a reader.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

public class BrightnessController extends AbsSingleController {
    private int brightness;

    public BrightnessController(int brightness) {
        super(true);
        this.brightness = brightness;
    }

    public BrightnessController() {
        super(false);
    }

    @Override
    public byte getCommandType() {
        return BleProtocolConstants.SINGLE_BRIGHTNESS;
    }

    @Override
    protected void onResultFailed() {
        EventBrightness.postEvent(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        // Only the low 8 bits are sent, so 300 goes out as 44.
        return new byte[]{(byte) brightness};
    }

    @Override
    protected boolean postEvent(boolean result) {
        // Reports the value sent, with the write status as the data flag.
        EventBrightness.postDataRead(result, getCommandType(), getProType(), brightness);
        return true;
    }

    /**
     * Command byte plus brightness, without BleUtil.buildPacket framing.
     */
    public byte[] getBrightnessBytes() {
        return new byte[]{getCommandType(), (byte) brightness};
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        // Read through BleUtil.unsignedByte from the first of the 17 payload bytes.
        int brightness = BleUtil.unsignedByte(data[0]);
        EventBrightness.postDataWrite(isWrite(), getCommandType(), getProType(), brightness);
        return true;
    }
}
