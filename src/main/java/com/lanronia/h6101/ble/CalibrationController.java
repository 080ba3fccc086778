/*
 * Write-only controller for the init message type. Whatever the write result, it posts a
 * command-flavored EventCalibration and reports success. When the base class signals failure, it
 * posts a notify-flavored event instead.
 */
package com.lanronia.h6101.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class CalibrationController extends AbsOnlyWriteSingleController {
    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_TYPE_INIT;
    }

    @Override
    protected byte[] getWriteData() {
        // Returns null, so no payload bytes are supplied beyond what the base class adds.
        return null;
    }

    @Override
    protected boolean postEvent(boolean result) {
        // write 的result 不需要判断
        EventCalibration.postCommand(isWrite(),getCommandType(),getProType());
        return true;
    }
    @Override
    protected void onResultFailed() {
        EventCalibration.postNotify(isWrite(),getCommandType(),getProType());
    }
}
