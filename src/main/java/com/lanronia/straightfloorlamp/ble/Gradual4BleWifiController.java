/*
 * Writes the gradual-change on/off setting and reads it back, posting each result as an
 * EventGradual; static helpers recognise and unpack the related 20-byte packets.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;

public class Gradual4BleWifiController extends AbsSingleController {
    private int state;//0x01 开  0x00 关

    /**
     * Passes true to the base, and the boolean becomes 0x01 or 0x00 for the single data byte sent.
     */
    public Gradual4BleWifiController(boolean state) {
        super(true);
        this.state = state ? 0x01 : 0x00;
    }

    public static boolean isGradualHeader(byte[] data) {
        return data != null && data.length == 20 &&
                data[0] == (byte) 0xAA && data[1] == BleProtocol.MSG_TYPE_READ_GRADUAL;
    }

    /**
     * Unlike the other checks, this one expects 0x33 as the first byte, with the gradual-change
     * type second.
     */
    public static boolean isWifiNotify(byte[] data) {
        return data != null && data.length == 20 &&
                data[0] == 0x33 && data[1] == BleProtocol.SINGLE_GRADUAL_CHANGE_4_WIFI_BLE;
    }

    /**
     * Returns the second payload byte signed, so 0xFF comes back as -1, the same as a null or
     * wrong-length packet.
     */
    public static int parseSecondValue(byte[] data) {
        if (data != null && data.length == 20) {
            byte[] bytes = BleUtil.extractPayload(data);
            return bytes[1];
        }
        return -1;
    }

    public static int parseFirstValue(byte[] data) {
        if (data != null && data.length == 20) {
            byte[] bytes = BleUtil.extractPayload(data);
            return bytes[0];
        }
        return -1;
    }

    @Override
    protected void onResultFailed() {
        EventGradual.post(isWrite(), getCommandType(), getProType());
    }


    @Override
    protected byte[] getWriteData() {
        return new byte[]{(byte) state};
    }

    @Override
    protected boolean postEvent(boolean success) {
        EventGradual.postValue(isWrite(), getCommandType(), getProType(), state);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] subValidBytes) {
        // The first byte is taken as the state, signed.
        byte state1 = subValidBytes[0];
        EventGradual.postValue(isWrite(), getCommandType(), getProType(), state1);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SINGLE_GRADUAL_CHANGE_4_WIFI_BLE;
    }

}
