/*
 * Read-only controller for the calibration result message. Any valid payload, whatever its bytes,
 * posts a command-flavored EventCalibrationOk and counts as parsed. A failure posts the
 * notify-flavored event.
 */
package com.lanronia.h6101.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;

public class CalibrationOkController extends AbsOnlyReadSingleController {
    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_TYPE_CALIBRATION_RESULT;
    }

    @Override
    public boolean parseValidBytes(byte[] valids) {
        EventCalibrationOk.postCommand(isWrite(),getCommandType(), getProType());
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventCalibrationOk.postNotify(isWrite(),getCommandType(), getProType());
    }
}
