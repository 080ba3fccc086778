/*
 * Read-only command that asks the device for one bulb group's colours and posts the result as
 * EventBulbStringColor.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class BulbStringColorController extends AbsOnlyReadSingleController {
    /**
     * Sent as a single byte, so only the low 8 bits of the index reach the device.
     */
    private int index;

    public BulbStringColorController(int index) {
        this.index = index;
    }

    /**
     * Static check for incoming packets: true only for exactly 20 bytes with 0xaa first and
     * MSG_TYPE_READ_BULB_COLOR second.
     */
    public static boolean isBulbColorPacket(byte[] datas) {
        if(null!=datas&&datas.length==20){
            byte type = datas[0];
            byte subType = datas[1];
            if(type==(byte)0xaa&&subType==BleProtocol.MSG_TYPE_READ_BULB_COLOR){
                return true;
            }
        }
        return  false;
    }

    @Override
    protected void onResultFailed() {
        EventBulbStringColor.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{(byte) index};
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Posts the decoded group and then reports success. BulbGroupColor.parse throws on
        // payloads shorter than 13 bytes.
        BulbGroupColor bulbGroupColor = BulbGroupColor.parse(bytes);
        EventBulbStringColor.postColor(isWrite(), getCommandType(), getProType(),bulbGroupColor);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_TYPE_READ_BULB_COLOR;
    }
}
