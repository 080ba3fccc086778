/*
 * Reads or writes command 0x06, a calibration value kept within -2000..2000 on both paths. The
 * value-taking constructor passes true to the base and stores the clamped value, which
 * getWritePayload packs into two bytes and onWriteResult echoes in EventHumCali.postWritten. The
 * no-argument constructor passes false and leaves humCali at 0. parseValidBytes decodes a two-byte
 * reply, clamps it with the same check and posts EventHumCali.postReceived.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ControllerHumCali extends AbsSingleController {

    private int humCali;

    @Override
    protected void onFailed() {
        EventHumCali.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventHumCali.postWritten(result, getCommandType(), getProType(), humCali);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        return BleUtil.shortToBytes(humCali, false);
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // The reply must hold at least two bytes or this throws.
        int hum = BleUtil.bytesToShortLe(bytes[0], bytes[1]);
        hum = checkHumCali(hum);

        EventHumCali.postReceived(isWrite(), getCommandType(), getProType(), hum);
        return true;
    }

    public ControllerHumCali(int hum) {
        super(true);
        humCali = checkHumCali(hum);
    }

    /**
     * Logging only reports an out-of-range value, and clamping happens whether or not logging is
     * on. Example: 2500 becomes 2000, -2600 becomes -2000 and 150 stays 150.
     */
    private int checkHumCali(int humCali) {
        if (LogInfra.openLog()) {
            if (humCali < -2000 || humCali > 2000) {
                LogInfra.Log.e("ControllerHumCali", "checkHumCali() humCali is not in range!! humCali = " + humCali);
            }
        }
        humCali = Math.max(humCali, -2000);
        humCali = Math.min(humCali, 2000);
        return humCali;
    }

    public ControllerHumCali() {
        super(false);
    }

    @Override
    public byte getCommandType() {
        return 0x06;
    }
}
