/*
 * Reads the hardware version, turns the whole payload into a string with BleUtil.bytesToString and
 * posts it in EventHardVersion; a failed read posts the request form.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerHardVersion extends AbsOnlyReadSingleController {

    @Override
    protected void onFailed() {
        EventHardVersion.postRequest(isWrite(),getCommandType(),getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Every payload byte goes into the string; there is no fixed length.
        String ble = BleUtil.bytesToString(bytes);
        EventHardVersion.postResponse(isWrite(),getCommandType(),getProType(),ble);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_HARD_VERSION;
    }
}
