/*
 * V2 form of the bulb-colour read: it requests one group with command type 0xa5, decodes the reply
 * with BulbGroupColorV2 and posts EventBulbStringColorV2 on success.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class BulbStringColorControllerV2 extends AbsOnlyReadSingleController {
    private int index;

    public BulbStringColorControllerV2(int index) {
        this.index = index;
    }

    public static boolean isBulbColorPacketV2(byte[] datas) {
        if(null!=datas&&datas.length==20){
            byte type = datas[0];
            byte subType = datas[1];
            // This 0xa5 has to stay equal to the value returned by getCommandType.
            if(type==(byte)0xaa&&subType==(byte)0xa5){
                return true;
            }
        }
        return  false;
    }

    @Override
    protected void onResultFailed() {
        // Failures are posted as EventBulbStringColor, because EventBulbStringColorV2 has no
        // failure factory. Code waiting for failures must subscribe to that class.
        EventBulbStringColor.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{(byte) index};
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        BulbGroupColorV2 bulbGroupColor = BulbGroupColorV2.parse(bytes);
        EventBulbStringColorV2.postColor(isWrite(), getCommandType(), getProType(),bulbGroupColor);
        return true;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xa5;
    }
}
