/*
 * Reads the hardware version: the whole reply goes through BleUtil.bytesToString and is posted in
 * an EventHardVersion, while a failure posts an EventHardVersion with no version.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerHardVersion extends AbsOnlyReadSingleController {
    @Override
    protected void onFailed() {
        EventHardVersion.post(isWrite(), getCommandType(), getProType());

    }

    @Override
    public boolean parseValidBytes(byte[] receiveData) {
        // Every reply byte is handed to the conversion; no length is cut here.
        String hardVersion = BleUtil.bytesToString(receiveData);
        EventHardVersion.postHardVersion(isWrite(), getCommandType(), getProType(),hardVersion);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.HARD_VERSION;
    }
}
