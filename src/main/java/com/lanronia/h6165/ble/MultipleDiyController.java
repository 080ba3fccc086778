/*
 * Multiple-packet write that sends a DIY effect to the device. The bytes come either ready-made or
 * built from a DiyProtocol, and the diyCode travels with them. Write results and request failures
 * come back as EventMultipleDiy, which OpDiyCommDialog4Ble uses to switch the device to that DIY
 * effect.
 */
package com.lanronia.h6165.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {


    private int diyCode;
    private byte[] commandBytes;


    public MultipleDiyController(int diyCode, byte[] commandBytes) {
        super(true);
        this.diyCode = diyCode;
        this.commandBytes = commandBytes;
    }

    /**
     * Posts a request event whose readyResult is false, so subscribers treat it as a failure.
     */
    @Override
    protected void onResultFailed() {
        EventMultipleDiy.postDiyRequest(isWrite(), getCommandType(), getProType(), diyCode);
    }

    @Override
    protected byte[] getWriteBytes() {
        return commandBytes;
    }

    /**
     * The copy shares the same commandBytes array reference and differs only in name.
     */
    @Override
    public AbsMultipleController copyWithName(String groupName) {
        AbsMultipleController diyController = new MultipleDiyController(diyCode, commandBytes);
        diyController.setName(groupName);
        return diyController;
    }

    /**
     * Returns true after posting the write outcome with the diyCode.
     */
    @Override
    protected boolean onWriteResult(boolean isSuccess) {
        EventMultipleDiy.postDiyWrite(isSuccess, getCommandType(), getProType(), diyCode);
        return true;
    }

    public MultipleDiyController(DiyProtocol diyProtocol) {
        super(true);
        int[][] colors = diyProtocol.getColors();
        // Each color takes three bytes (r, g, b) and each extra takes two.
        int colorBytesLength = colors != null ? colors.length * 3 : 0;
        int[][] extras = diyProtocol.getExtras();
        int extraBytesLength = extras != null ? extras.length * 2 : 0;
        // Header of 5 bytes, the color bytes, one extra-count byte, then the extras; with 2 colors
        // and 1 extra, 5 + 6 + 1 + 2 = 14.
        int length = 5 + colorBytesLength + 1 + extraBytesLength;
        diyCode = diyProtocol.getEffectCode();
        commandBytes = new byte[length];
        commandBytes[0] = (byte) diyProtocol.getEffectCode();
        commandBytes[1] = (byte) diyProtocol.getSpeed();
        commandBytes[2] = (byte) diyProtocol.getBrightness();
        commandBytes[3] = (byte) diyProtocol.getFlags();
        // Holds the color byte count, not the number of colors; 2 colors store 6.
        commandBytes[4] = (byte) colorBytesLength;
        if (colorBytesLength > 0) {
            byte[] temp = new byte[colorBytesLength];
            int index = 0;
            for (int[] color : colors) {
                temp[index] = (byte) color[0];
                temp[index + 1] = (byte) color[1];
                temp[index + 2] = (byte) color[2];
                index += 3;
            }
            System.arraycopy(temp, 0, commandBytes, 5, colorBytesLength);
        }
        // With no extras, the count byte at 5 + colorBytesLength stays 0 from array
        // initialization.
        if (extraBytesLength > 0) {
            commandBytes[5 + colorBytesLength] = (byte) extraBytesLength;
            byte[] temp = new byte[extraBytesLength];
            int index = 0;
            for (int[] extra : extras) {
                temp[index] = (byte) extra[0];
                temp[index + 1] = (byte) extra[1];
                index += 2;
            }
            System.arraycopy(temp, 0, commandBytes, 5 + colorBytesLength + 1, extraBytesLength);
        }

    }

    @Override
    public byte getCommandType() {
        return BleProtocol.value_multiple_ble_diy;
    }

    /**
     * Accepts any response bytes.
     */
    @Override
    public boolean parseValidBytes(byte[] bytes) {
        return true;
    }


}
