/*
 * Reads or writes the gradual setting for command SINGLE_GRADUAL_CHANGE_4_WIFI_BLE and reports
 * results as EventGradual. The boolean constructor makes a write of one byte, 1 when enabled and 0
 * when not, and the no-argument constructor makes a read. The static helpers check and decode raw
 * 20-byte packets for this command outside the controller flow.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;

public class Gradual4BleWifiController extends AbsSingleController {
    /**
     * Stays 0 for reads; only the write constructor sets it.
     */
    private int mode;

    public Gradual4BleWifiController(boolean isEnabled) {
        super(true);
        this.mode = isEnabled ? 1 : 0;
    }

    public Gradual4BleWifiController() {
        super(false);
    }

    @Override
    protected void onResultFailed() {
        EventGradual.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[]{(byte) mode};
    }

    @Override
    protected boolean postEvent(boolean isWrite) {
        // Posts the mode that was written rather than anything read back.
        EventGradual.postValue(isWrite(), getCommandType(), getProType(), mode);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Takes the first payload byte as the value; it is signed, so bytes 0x80 and above are
        // posted as negative ints.
        byte value = bytes[0];
        EventGradual.postValue(isWrite(), getCommandType(), getProType(),value);
        return true;
    }

    public static boolean isGradualPacket(byte[] datas) {
        if(null!=datas&&datas.length==20){
            byte type = datas[0];
            byte subType = datas[1];
            if(type==(byte)0xaa&&subType==BleProtocol.SINGLE_GRADUAL_CHANGE_4_WIFI_BLE){
                return true;
            }
        }
        return  false;
    }

    /**
     * Same test as isGradualPacket, but with 0x33 as the first byte.
     */
    public static boolean isGradualAckPacket(byte[] datas) {
        if(null!=datas&&datas.length==20){
            byte type = datas[0];
            byte subType = datas[1];
            if(type==(byte)0x33&&subType==BleProtocol.SINGLE_GRADUAL_CHANGE_4_WIFI_BLE){
                return true;
            }
        }
        return  false;
    }

    /**
     * Returns -1 for null input or input that is not 20 bytes long. Otherwise it returns the first
     * extracted payload byte, sign-extended, so a real 0xFF byte also comes back as -1.
     */
    public static int parseGradualResult(byte[] datas) {
        if(null!=datas&&datas.length==20){
            byte[] bytes = BleUtil.extractPayload(datas);
            return bytes[0];
        }
        return -1;
    }
    @Override
    public byte getCommandType() {
        return BleProtocol.SINGLE_GRADUAL_CHANGE_4_WIFI_BLE;
    }
}
