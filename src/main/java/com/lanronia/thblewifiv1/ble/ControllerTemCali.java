/*
 * Reads or writes command 0x07, a calibration value clamped to -300..300 on both paths. The
 * value-taking constructor passes true to the base and stores the clamped value for the two-byte
 * payload and the postWritten echo. The no-argument constructor passes false and leaves temCali at
 * 0. parseValidBytes decodes a two-byte reply, clamps it and posts EventTemCali.postReceived.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ControllerTemCali extends AbsSingleController {

    private int temCali;

    @Override
    protected void onFailed() {
        EventTemCali.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventTemCali.postWritten(result, getCommandType(), getProType(), temCali);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        return BleUtil.shortToBytes(temCali, false);
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // bytes[1] is passed before bytes[0] to the big-endian helper, unlike the little-endian
        // call with bytes[0] first in ControllerHumCali, so this order must match the reply
        // layout.
        int tem = BleUtil.bytesToShortBe(bytes[1], bytes[0]);
        tem = checkTemCali(tem);
        EventTemCali.postReceived(isWrite(), getCommandType(), getProType(), tem);
        return true;
    }

    public ControllerTemCali(int tem) {
        super(true);
        temCali = checkTemCali(tem);
    }

    /**
     * Example: 350 becomes 300 and -301 becomes -300. Logging, when enabled, only reports the
     * value.
     */
    private int checkTemCali(int tem) {
        if (LogInfra.openLog()) {
            if (tem < -300 || tem > 300) {
                LogInfra.Log.e("ControllerTemCali", "checkTemCali() temCali is not in range!! temCali = " + tem);
            }
        }
        tem = Math.max(tem, -300);
        tem = Math.min(tem, 300);
        return tem;
    }

    public ControllerTemCali() {
        super(false);
    }

    @Override
    public byte getCommandType() {
        return 0x07;
    }
}
