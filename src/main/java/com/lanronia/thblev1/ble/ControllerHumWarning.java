/*
 * Reads or writes the humidity warning: an on/off switch plus low and high thresholds. The
 * three-argument constructor clamps both thresholds and getWritePayload packs switch, low and high
 * into five bytes; parseValidBytes unpacks the same layout, clamps again and posts
 * EventHumWarning.postValue, while onWriteResult echoes the written values through postWrite.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ControllerHumWarning extends AbsSingleController {
    private boolean enabled;
    private int lowHum;
    private int highHum;

    /**
     * 只供解析使用
     */
    public ControllerHumWarning() {
        super(false);
    }

    /**
     * Each threshold is clamped on its own; their order is not checked, so low may exceed high.
     */
    public ControllerHumWarning(boolean enabled, int lowHum, int highHum) {
        super(true);

        this.lowHum = checkHum(lowHum);
        this.highHum = checkHum(highHum);
        this.enabled = enabled;
    }

    /**
     * Clamps to 0..10000, so 12000 becomes 10000 and -5 becomes 0; the error line is logged only
     * when LogInfra.openLog() is true.
     */
    private int checkHum(int hum) {
        if(LogInfra.openLog()){
            if(hum < 0 || hum > 10000){
                LogInfra.Log.e("ControllerHumWarning", "checkHum() hum is not in range! hum = " + hum);
            }
        }
        return Math.min(Math.max(hum, 0), 10000);
    }

    @Override
    protected void onFailed() {
        EventHumWarning.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean writeQueueEmptyComplete) {
        EventHumWarning.postWrite(writeQueueEmptyComplete, getCommandType(), getProType(), enabled, lowHum, highHum);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        int switchState = enabled ? 1 : 0;
        byte[] lowHumLowHighBytes = BleUtil.shortToBytes(lowHum, false);
        byte[] highHumLowHighBytes = BleUtil.shortToBytes(highHum, false);
        // Byte 0 is 1 when enabled and 0 otherwise, bytes 1-2 hold the low threshold and bytes 3-4
        // the high one.
        byte[] bytes = new byte[]{(byte) switchState, lowHumLowHighBytes[0], lowHumLowHighBytes[1], highHumLowHighBytes[0], highHumLowHighBytes[1]};
        return bytes;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.HUM_WARNING;
    }

    @Override
    public boolean parseValidBytes(byte[] receiveData) {
        // Only an exact 0x01 reads as enabled; 0x02, for example, reads as disabled. A reply needs
        // at least five bytes.
        boolean enabled = (receiveData[0] == 0x01);
        int lowHum = checkHum(BleUtil.bytesToShortLe(receiveData[1], receiveData[2]));
        int highHum = checkHum(BleUtil.bytesToShortLe(receiveData[3], receiveData[4]));
        EventHumWarning.postValue(isWrite(), getCommandType(), getProType(), enabled, lowHum, highHum);
        return true;
    }
}
