/*
 * Reads command 0x0a and publishes a temperature and humidity pair, taken from the first four
 * reply bytes, as an EventTemHum. When the base reports failure, it posts a failed event instead.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerTemHum extends AbsOnlyReadSingleController {

    @Override
    protected void onFailed() {
        EventTemHum.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Neither value is clamped here, and a reply shorter than four bytes throws.
        short tem = BleUtil.bytesToShortBe(bytes[1], bytes[0]);
        int hum = BleUtil.bytesToInt(new byte[]{bytes[2], bytes[3]}, false);

        EventTemHum.postReceived(isWrite(), getCommandType(), getProType(), tem, hum);
        return true;
    }

    @Override
    public byte getCommandType() {
        return 0x0a;
    }
}
