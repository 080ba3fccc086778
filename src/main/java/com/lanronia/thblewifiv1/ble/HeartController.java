/*
 * Reads the heartbeat reply. Valid bytes 0–1 give the battery value, with byte 1 passed first to
 * bytesToShortBe, and bytes 2–3 give the temperature. Both values are posted through EventHeart,
 * and a failure does nothing.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class HeartController extends AbsOnlyReadSingleController {


    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        short battery =  BleUtil.bytesToShortBe(validBytes[1], validBytes[0]);
        int temperature = BleUtil.bytesToInt(new byte[]{validBytes[2], validBytes[3]},false);
        EventHeart.postHeartRate(isWrite(), getCommandType(), getProType(), battery, temperature);
        return true;
    }

    @Override
    protected void onFailed() {

    }

    @Override
    public byte getCommandType() {
        // This 10 is the value ThHeart.isSelfComm checks in byte 1 of a reply.
        return (byte) 0xA;
    }

}
