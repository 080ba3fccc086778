/*
 * Reads two two-byte values and posts both in EventTemHum; if either pair is 0xFF 0xFF, both are
 * reported as -1.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerTemHum extends AbsOnlyReadSingleController {
    @Override
    protected void onFailed() {
        EventTemHum.postRequest(isWrite(),getCommandType(),getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Java bytes are signed, so 0xFF compares equal to -1. A missing value in either slot
        // blanks both, e.g. FF FF 12 34 posts (-1, -1). Needs at least four bytes.
        if ((bytes[0] == -1 && bytes[1] == -1) || (bytes[2] == -1 && bytes[3] == -1)) {
            EventTemHum.postResponse(isWrite(),getCommandType(),getProType(),-1,-1);
            return true;
        }
        // First value: byte 1 then byte 0 into BleUtil.bytesToShortBe, kept as a short.
        short temHum1 = BleUtil.bytesToShortBe(bytes[1], bytes[0]);
        byte[] bs = new byte[] { bytes[2], bytes[3] };
        // Second value: bytes 2 and 3 through BleUtil.bytesToInt with its flag false.
        int temHum2 = BleUtil.bytesToInt(bs, false);
        EventTemHum.postResponse(isWrite(),getCommandType(),getProType(),temHum1,temHum2);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_TEM_HUM;
    }
}
