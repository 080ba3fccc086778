/*
 * Reads or writes a temperature calibration offset, depending on the constructor. Every value
 * passes through checkTemCali, which clamps it to -300..300. Results go out as EventTemCali:
 * postSet after parsing, postResponse after a write, postRequest on failure.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ControllerTemCali extends AbsSingleController {
    @Override
    protected void onFailed() {
        EventTemCali.postRequest(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean b) {
        // Reports the stored clamped offset rather than anything read back.
        EventTemCali.postResponse(b,getCommandType(),getProType(),temCali);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // Two bytes from BleUtil.shortToBytes with its flag false.
        byte[] convert2Bytes = BleUtil.shortToBytes(this.temCali, false);
        return convert2Bytes;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Byte 1 is passed first and byte 0 second to BleUtil.bytesToShortBe; needs at least two
        // payload bytes.
        int temCali = BleUtil.bytesToShortBe(bytes[1], bytes[0]);
        temCali = checkTemCali(temCali);
        EventTemCali.postSet(isWrite(),getCommandType(),getProType(),temCali);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_TEM_CALI;
    }

    private int checkTemCali(int temCali) {
        // Out-of-range values are logged only when LogInfra.openLog() is on; the clamp below runs
        // either way.
        if (LogInfra.openLog()) {
            if (temCali < -300 || temCali > 300) {
                LogInfra.Log.e("ControllerTemCali", "checkTemCali() temCali is not in range!! temCali = " + temCali);
            }
        }
        // Example: 450 becomes 300, -320 becomes -300, -25 stays -25.
        temCali = Math.min(Math.max(temCali, -300), 300);
        return temCali;
    }

    /**
     * Stays 0 for the no-argument form.
     */
    private int temCali;

    /**
     * Passes false to the base with no value; the form with nothing to send.
     */
    public ControllerTemCali() {
        super(false);
    }

    /**
     * Passes true and stores the clamped offset for the payload and the response event.
     */
    public ControllerTemCali(int temCali) {
        super(true);
        this.temCali = checkTemCali(temCali);
    }
}
