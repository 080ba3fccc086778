/*
 * Parses heart notifications: the reply holds a two-byte heart rate, a two-byte interval and a
 * one-byte status, which are posted together in one EventHeart.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerHeart extends AbsOnlyReadSingleController {
    @Override
    public boolean parseValidBytes(byte[] receiveData) {
        // Layout is bytes 0-1 rate, 2-3 interval, 4 status; a reply under five bytes throws.
        byte[] heart = new byte[2];

        System.arraycopy(receiveData, 0, heart, 0, 2);
        // The rate is held as a short and widened to int when stored in the event.
        short heartRate = BleUtil.bytesToShortBe(heart[0],heart[1]);

        byte[] interval = new byte[2];
        System.arraycopy(receiveData, 2, interval, 0, 2);
        int intervalValue = BleUtil.bytesToInt(interval, true);

        int status = BleUtil.unsignedByte(receiveData[4]);

        EventHeart.post(isWrite(), getCommandType(), getProType(), heartRate, intervalValue, status);

        return true;
    }

    /**
     * Left empty, so a failed read posts no EventHeart, unlike the other controllers in this
     * package.
     */
    @Override
    protected void onFailed() {
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.HEART_NOTIFY;
    }
}
