/*
 * Reads or writes the gradual on/off setting under command A3 and reports every outcome as an
 * EventGradual. The boolean constructor passes true to the superclass and stores 1 or 0. The
 * no-argument constructor passes false and leaves enabled at 0. A successful postEvent echoes the
 * stored value, a parsed reply reports its first byte, and a failure posts a data-less event.
 * Static helpers screen and decode raw 20-byte frames.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;

public class Gradual4BleWifiController extends AbsSingleController {
    private int enabled;

    public Gradual4BleWifiController(boolean enabled) {
        super(true);
        // Stored as an int flag so getWriteData and postEvent share one value: true becomes 1,
        // false becomes 0.
        this.enabled = enabled ? 0x01 : 0x00;
    }

    public Gradual4BleWifiController() {
        super(false);
    }

    /**
     * Checks for a 20-byte frame starting with AA A3.
     */
    public static boolean isValidGradualFrame(byte[] bytes) {
        if (bytes == null || bytes.length != 20) {
            return false;
        }
        byte b1 = bytes[0];
        byte b2 = bytes[1];
        return b1 == (byte) 0xAA && b2 == (byte) 0xA3;
    }

    /**
     * Checks for a 20-byte frame starting with 33 A3.
     */
    public static boolean isValidGradualAltFrame(byte[] bytes) {
        if (bytes == null || bytes.length != 20) {
            return false;
        }
        byte b1 = bytes[0];
        byte b2 = bytes[1];
        return b1 == (byte) 0x33 && b2 == (byte) 0xA3;
    }


    /**
     * Returns -1 for null or non-20-byte input. Otherwise it returns the first byte after
     * BleUtil.extractPayload, as a signed value, so a payload byte of 0xFF also comes back as -1.
     */
    public static int parseValue(byte[] bytes) {
        if (bytes == null || bytes.length != 20) {
            return -1;
        }
        bytes = BleUtil.extractPayload(bytes);
        return bytes[0];
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xA3;
    }

    @Override
    protected void onResultFailed() {
        EventGradual.postEvent(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[]{(byte) enabled};
    }

    @Override
    protected boolean postEvent(boolean isHasData) {
        // Reports what was requested, not a device reading. For example, new
        // Gradual4BleWifiController(true) posts 1. The isHasData argument is ignored, and the
        // event always carries a value.
        EventGradual.postEventWithValue(isWrite(), getCommandType(), getProType(), enabled);
        return true;
    }


    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Expects at least one byte. The signed byte is widened to int, so 0x01 reports 1 and 0x80
        // would report -128.
        byte isGradual = bytes[0];
        EventGradual.postEventWithValue(isWrite(), getCommandType(), getProType(), isGradual);
        return true;
    }
}
