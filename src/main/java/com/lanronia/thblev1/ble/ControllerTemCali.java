/*
 * Reads or writes the temperature calibration offset. The one-argument constructor clamps the
 * offset and getWritePayload turns it into two bytes, with onWriteResult echoing it in
 * EventTemCali.postResult; in the read path parseValidBytes decodes two bytes, clamps them and
 * posts EventTemCali.postSuccess.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ControllerTemCali extends AbsSingleController {
    private int temCali;

    /**
     * 只供解析使用
     */
    public ControllerTemCali() {
        super(false);
    }

    public ControllerTemCali(int temCali) {
        super(true);
        this.temCali = checkTemCali(temCali);
    }

    /**
     * Clamps to -300..300, so 450 becomes 300 and -450 becomes -300; the log fires only when
     * LogInfra.openLog() is true.
     */
    private int checkTemCali(int temCali) {
        if(LogInfra.openLog()){
            if(temCali < -300 || temCali > 300){
                LogInfra.Log.e("ControllerTemCali", "checkTemCali() temCali is not in range!! temCali = " + temCali);
            }
        }
        return Math.min(Math.max(temCali, -300), 300);
    }

    @Override
    protected void onFailed() {
        EventTemCali.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean writeQueueEmptyComplete) {
        EventTemCali.postResult(writeQueueEmptyComplete, getCommandType(), getProType(), temCali);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        return BleUtil.shortToBytes(temCali, false);
    }


    @Override
    public byte getCommandType() {
        return BleProtocol.TEM_CALIBRATION;
    }

    @Override
    public boolean parseValidBytes(byte[] receiveData) {
        // Byte 1 is passed before byte 0 to bytesToShortBe, the reverse of the order
        // ControllerHumCali passes to bytesToShortLe; at least two bytes are needed.
        int temCali = checkTemCali(BleUtil.bytesToShortBe(receiveData[1], receiveData[0]));
        EventTemCali.postSuccess(isWrite(), getCommandType(), getProType(), temCali);
        return true;
    }
}
