/*
 * Reads or writes a humidity calibration offset, depending on which constructor made it. Both
 * directions pass the value through checkHumCali, which clamps it to -2000..2000. Results go out
 * as EventHumCali: postSet after a payload is parsed, postResponse after a write, postRequest on
 * failure.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ControllerHumCali extends AbsSingleController {
    @Override
    protected void onFailed() {
        EventHumCali.postRequest(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean b) {
        // Reports the clamped value stored by the constructor, not anything read back.
        EventHumCali.postResponse(b,getCommandType(),getProType(),humCali);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // Sends the stored value as two bytes via BleUtil.shortToBytes with its flag false.
        byte[] convert2Bytes = BleUtil.shortToBytes(this.humCali, false);
        return convert2Bytes;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // The offset sits in the first two payload bytes.
        int humCali = BleUtil.bytesToShortLe(bytes[0], bytes[1]);
        humCali = checkHumCali(humCali);
        EventHumCali.postSet(isWrite(),getCommandType(),getProType(),humCali);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_HUM_CALI;
    }

    private int checkHumCali(int humCali) {
        // Logging is gated by LogInfra.openLog(); the clamp below runs either way.
        if (LogInfra.openLog()) {
            if (humCali < -2_000 || humCali > 2_000) {
                LogInfra.Log.e("ControllerHumCali", "checkHumCali() humCali is not in range!! humCali = " + humCali);
            }
        }

        // Example: 2500 becomes 2000, -2500 becomes -2000, 150 stays 150.
        humCali = Math.min(Math.max(humCali, -2_000), 2_000);
        return humCali;
    }

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int humCali;

    /**
     * Passes false to the base and stores no value; this is the form with nothing to send.
     */
    public ControllerHumCali() {
        super(false);
    }

    /**
     * Passes true to the base and keeps the clamped value for getWritePayload and onWriteResult.
     */
    public ControllerHumCali(int humCali) {
        super(true);
        this.humCali = checkHumCali(humCali);
    }
}
