/*
 * Reads or writes a temperature calibration value as command 0x07 and reports it as an
 * EventTemCali on the EventBus. The int constructor prepares a write of that value as two bytes.
 * The no-argument form prepares a read, and parse decodes the reply into calibration.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventTemCali;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;

public class TemCaliController extends BaseSingleController {
    private static final String TAG = TemCaliController.class.getSimpleName();
    private int calibration;

    public TemCaliController() {
        super(false);
    }

    public TemCaliController(int calibration) {
        super(true);
        this.calibration = calibration;
    }

    @Override
    protected void onFail() {
        EventTemCali.sendEventTemCali(isWrite(), getType());
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventTemCali(true, isWrite(), getType(), calibration));
    }

    @Override
    public void parse(byte[] analysisBytes) {
        String temCaliToHexString = BleUtil.toHexString(analysisBytes);
        LogInfra.Log.e(TAG, "temCaliToHexString = " + temCaliToHexString);
        // The bytes are passed in swapped order, byte 1 then byte 0, and any further bytes are
        // ignored.
        calibration = BleUtil.bytesToShortBigEndian(analysisBytes[1], analysisBytes[0]);
    }

    @Override
    public byte getType() {
        return 0x07;
    }

    @Override
    public byte[] translateWrite() {
        // The same field feeds both the write payload and the success event.
        return BleUtil.shortToBytes(calibration, false);
    }


}
