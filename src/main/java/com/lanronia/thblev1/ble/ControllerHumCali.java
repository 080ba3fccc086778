/*
 * Reads or writes the humidity calibration offset. The one-argument constructor clamps the offset,
 * getWritePayload turns it into two bytes and onWriteResult echoes it in EventHumCali; in the read
 * path parseValidBytes decodes two bytes, clamps them the same way and posts the value.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ControllerHumCali extends AbsSingleController {
    private int humCali;

    /**
     * 只供解析使用
     */
    public ControllerHumCali() {
        super(false);
    }

    public ControllerHumCali(int humCali) {
        super(true);
        this.humCali = checkHumCali(humCali);
    }

    /**
     * Clamps to -2000..2000, so 2500 becomes 2000 and -2500 becomes -2000; the value is clamped
     * whether or not LogInfra.openLog() allows the error log.
     */
    private int checkHumCali(int humCali) {
        if(LogInfra.openLog()){
            if(humCali < -2000 || humCali > 2000){
                LogInfra.Log.e("ControllerHumCali", "checkHumCali() humCali is not in range!! humCali = " + humCali);
            }
        }
        return Math.min(Math.max(humCali, -2000), 2000);
    }

    @Override
    protected void onFailed() {
        EventHumCali.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean writeQueueEmptyComplete) {
        EventHumCali.postWrite(writeQueueEmptyComplete, getCommandType(), getProType(), humCali);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        return BleUtil.shortToBytes(humCali, false);
    }


    @Override
    public byte getCommandType() {
        return BleProtocol.HUM_CALIBRATION;
    }

    @Override
    public boolean parseValidBytes(byte[] receiveData) {
        // Bytes 0 and 1 are passed in that order, so a reply needs at least two bytes.
        int humCali = checkHumCali(BleUtil.bytesToShortLe(receiveData[0], receiveData[1]));
        EventHumCali.postValue(isWrite(), getCommandType(), getProType(), humCali);
        return true;
    }
}
