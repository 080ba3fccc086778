/*
 * Reads current temperature and humidity from a four-byte reply and posts both with
 * EventTemHum.postSuccess; a failure posts EventTemHum.postFailure.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerTemHum extends AbsOnlyReadSingleController {
    @Override
    protected void onFailed() {
        EventTemHum.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] receiveData) {
        // Temperature comes from bytes 1 and 0, passed in that order to bytesToShortBe, so it
        // stays within the signed short range.
        short bigValueTem = BleUtil.bytesToShortBe(receiveData[1], receiveData[0]);

        byte[] bigValueHum = new byte[2];
        // Humidity comes from bytes 2-3 through bytesToInt with the false flag; a reply under four
        // bytes throws.
        System.arraycopy(receiveData, 2, bigValueHum, 0, 2);
        int humValue = BleUtil.bytesToInt(bigValueHum, false);

        EventTemHum.postSuccess(isWrite(), getCommandType(), getProType(), bigValueTem, humValue);

        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.TEM_HUMIDITY;
    }
}
