/*
 * Reads a count with command type 0x0F and publishes it through EventLightNum. A zero or negative
 * byte is reported the same way as a failed read, so listeners receive a count only when it is
 * positive.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class LightNumController extends AbsOnlyReadSingleController {

    @Override
    public byte getCommandType() {
        return 0x0F;
    }

    @Override
    protected void onResultFailed() {
        EventLightNum.post(false, getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        byte num=validBytes[0];
        // A Java byte is signed, so a reply of 0x80 to 0xFF is negative and takes this branch; for
        // example, 0xC8 arrives as -56.
        if(num<=0){
            EventLightNum.post(false, getCommandType(), getProType());
        }else{
            EventLightNum.postLightNum(false, getCommandType(), getProType(),num);
        }
        return true;
    }
}
