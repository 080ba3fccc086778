/*
 * Reads the software version: the whole reply goes through BleUtil.bytesToString and is posted
 * with EventSoftVersion.postVersion, while a failure posts EventSoftVersion.postFailure without a
 * version.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerSoftVersion extends AbsOnlyReadSingleController {
    @Override
    protected void onFailed() {
        EventSoftVersion.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] receiveData) {
        // Every reply byte is handed to the conversion; no length limit is applied.
        String softVersion = BleUtil.bytesToString(receiveData);
        EventSoftVersion.postVersion(isWrite(), getCommandType(), getProType(),softVersion);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SOFT_VERSION;
    }
}
