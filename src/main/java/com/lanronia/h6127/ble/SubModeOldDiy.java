/*
 * Builds the legacy DIY sub-mode packet under command type 7 from a DiyProtocol. The packet
 * carries a fixed 16-byte payload of effect code, speed, brightness, flags and up to four RGB
 * triples. It is only ever written, and the persistence methods keep no state.
 */
package com.lanronia.h6127.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;

public class SubModeOldDiy implements ISubMode {

    /**
     * Layout: bytes 0 to 3 hold effect, speed, brightness and flags, bytes 4 to 15 hold colors,
     * and unused color bytes stay zero.
     */
    private byte[] payload = new byte[16];

    public SubModeOldDiy() {
    }

    public SubModeOldDiy(DiyProtocol protocol) {
        protocol.getEffectCode();
        payload[0] = (byte) protocol.getEffectCode();
        payload[1] = (byte) protocol.getSpeed();
        payload[2] = (byte) protocol.getBrightness();
        payload[3] = (byte) protocol.getFlags();
        int[][] colors = protocol.getColors();
        int rgbCount=colors != null ? colors.length * 3 : 0;
        if (rgbCount > 0) {
            // at most 4 colors fit into the payload
            byte[] rgbArray=new byte[12];
            int count=0;
            for (int[] rgb :colors){
                // count advances by 3 and takes the values 0, 3, 6 and 9, so a fifth color (count
                // 12) breaks out of the loop.
                if(count>9){
                    break;
                }
                rgbArray[count]=(byte)rgb[0];
                rgbArray[count+1]=(byte)rgb[1];
                rgbArray[count+2]=(byte)rgb[2];
                count+=3;
            }
            // Copies only as many color bytes as were supplied, capped at 12; for example, two
            // colors copy 6 bytes into payload positions 4 to 9.
            System.arraycopy(rgbArray, 0, payload, 4, Math.min(rgbCount, rgbArray.length));
        }
    }


    @Override
    public byte subModeCommandType() {
        return 7;
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte[] getWriteBytes() {
        // The result is always 17 bytes: the type byte 7 followed by the payload.
        byte[] pkts = new byte[payload.length + 1];
        pkts[0] = subModeCommandType();
        System.arraycopy(payload, 0, pkts, 1, payload.length);
        return pkts;
    }

    @Override
    public void parse(byte[] buf) {
        BleUtil.unsignedByte(buf[0]);
    }

    @Override
    public void saveLocal() {

    }
}
