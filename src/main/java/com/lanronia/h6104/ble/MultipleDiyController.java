/*
 * Writes a DIY effect as a multi-packet payload under command value_multiple_ble_diy and reports
 * the outcome as EventMultipleDiy with the effect code. The payload is either passed in or packed
 * from a DiyProtocol. copyWithName makes a named copy that shares the same code and byte array.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {

    private byte[] data;

    private int diyCode;

    public MultipleDiyController(int diyCode,byte[] data) {
        super(true);
        this.diyCode = diyCode;
        this.data = data;
    }

    @Override
    protected void onResultFailed() {
        EventMultipleDiy.postReadResult(isWrite(),getCommandType(),getProType(),diyCode);
    }

    @Override
    protected byte[] getWriteBytes() {
        return data;
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        AbsMultipleController controller = new MultipleDiyController(diyCode,data);
        controller.setName(name);
        return controller;
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventMultipleDiy.postWriteResult(result,getCommandType(),getProType(),diyCode);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.value_multiple_ble_diy;
    }

    /**
     * Replies carry nothing to parse and always count as handled.
     */
    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        return true;
    }

    public MultipleDiyController(DiyProtocol diyProtocol) {
        super(true);
        int[][] colorValue = diyProtocol.getColors();
        // Each color takes three bytes and each extra two. For example, 4 colors and 2 extras give
        // 12 and 4 bytes, so the payload is 5 + 12 + 1 + 4 = 22 bytes.
        int colorMaxNumber = colorValue != null ? colorValue.length * 3 : 0;
        int[][] timeValue = diyProtocol.getExtras();
        int timeMaxNumber = timeValue != null ? timeValue.length * 2 : 0;
        // 5 header bytes, the colors, one length byte, then the extras
        int lenLinger = 5 + colorMaxNumber + 1 + timeMaxNumber;

        diyCode = diyProtocol.getEffectCode();
        data = new byte[lenLinger];
        data[0] = (byte) diyProtocol.getEffectCode();
        data[1] = (byte) diyProtocol.getSpeed();
        data[2] = (byte) diyProtocol.getBrightness();
        data[3] = (byte) diyProtocol.getFlags();
        // Byte 4 holds the number of color bytes, not the number of colors, and the cast wraps
        // values above 255, which is more than 85 colors.
        data[4] = (byte) colorMaxNumber;
        // color
        if (colorMaxNumber > 0) {
            int count = 0;
            byte[] colorBytes = new byte[colorMaxNumber];
            for (int[] bas : colorValue) {
                // Only the first three entries of each color array are used; a shorter array
                // throws ArrayIndexOutOfBoundsException.
                colorBytes[count++] = (byte) bas[0];
                colorBytes[count++] = (byte) bas[1];
                colorBytes[count++] = (byte) bas[2];
            }
            System.arraycopy(colorBytes, 0, this.data, 5, colorMaxNumber);
        }
        // With no extras, the length byte after the colors stays 0 from array initialization.
        if (timeMaxNumber > 0) {
            // Offset 5 + colorMaxNumber is the extras length byte, and the value pairs follow it.
            int offset = colorMaxNumber + 5;
            data[offset] = (byte) timeMaxNumber;
            byte[] speedBytes = new byte[timeMaxNumber];
            int count = 0;
            for (int[] bas : timeValue) {
                speedBytes[count++] = (byte) bas[0];
                speedBytes[count++] = (byte) bas[1];
            }
            System.arraycopy(speedBytes, 0, this.data, offset + 1, timeMaxNumber);
        }
    }


}
