/*
 * Builds a DIY effect packet, writes it over the multiple-connection channel and reports the write
 * through EventMultipleDiy, tagged with the effect code as diyId. The packet is assembled once in
 * the constructor from a DiyProtocol, or taken as given by the raw constructor that copyWithName
 * uses. getWriteBytes returns it unchanged.
 */
package com.lanronia.h6119.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleDiyController extends AbsMultipleController {
    private int diyId;
    private byte[] payload;

    /**
     * Keeps the payload reference as is, so a copy made by copyWithName shares one array with the
     * original.
     */
    public MultipleDiyController(int diyId,byte[] payload){
        super(true);
        this.diyId=diyId;
        this.payload=payload;
    }
    public MultipleDiyController(DiyProtocol protocol) {
        super(true);
        int[][] colors = protocol.getColors();
        int lengthColors = colors != null ? colors.length * 3 : 0;
        int[][] extra = protocol.getExtras();
        // Each color adds 3 bytes and each extra adds 2, so lengthColors and lengthExtra count
        // bytes, not entries; every color row must hold at least 3 ints and every extra row at
        // least 2.
        int lengthExtra = extra != null ? extra.length * 2 : 0;
        // 5 header bytes, the color bytes, one length byte for the extras, the extra bytes
        int size = 5 + lengthColors + 1 + lengthExtra;
        diyId=protocol.getEffectCode();
        // With 2 colors and 1 extra, the size is 5 + 6 + 1 + 2 = 14: colors fill indexes 5 to 10,
        // the extras length byte sits at 11, and the extras fill 12 and 13.
        payload = new byte[size];
        payload[0] = (byte) protocol.getEffectCode();
        payload[1] = (byte) protocol.getSpeed();
        payload[2] = (byte) protocol.getBrightness();
        payload[3] = (byte) protocol.getFlags();
        // Written through a byte cast, so a count above 255 keeps only its low 8 bits.
        payload[4] = (byte) lengthColors;

        if (lengthColors > 0) {
            int index = 0;
            byte[] colorBytes = new byte[lengthColors];
            for (int[] a : colors) {
                colorBytes[index + 0] = (byte) a[0];
                colorBytes[index + 1] = (byte) a[1];
                colorBytes[index + 2] = (byte) a[2];
                index += 3;
            }
            System.arraycopy(colorBytes, 0, payload, 5, lengthColors);
        }
        // With no extras, the length byte at 5 + lengthColors keeps the 0 it got when the array
        // was created, and the packet still has the size given above.
        if (lengthExtra > 0) {
            int offset = 5 + lengthColors;
            payload[offset] = (byte) lengthExtra;
            int index = 0;
            byte[] extraBytes = new byte[lengthExtra];
            for (int[] a : extra) {
                extraBytes[index + 0] = (byte) a[0];
                extraBytes[index + 1] = (byte) a[1];
                index += 2;
            }
            System.arraycopy(extraBytes, 0, payload, offset + 1, lengthExtra);
        }
    }

    @Override
    protected void onResultFailed() {
        EventMultipleDiy.post(isWrite(), getCommandType(), getProType(),diyId);
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.value_multiple_ble_diy;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        return true;
    }

    @Override
    protected byte[] getWriteBytes() {
        return payload;
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        AbsMultipleController controller = new MultipleDiyController(diyId,payload);
        controller.setName(name);
        return controller;
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventMultipleDiy.postWithStatus(result, getCommandType(), getProType(),diyId);
        return true;
    }
}
