/*
 * Reads or writes the temperature warning: an on/off switch with low and high thresholds. The
 * three-argument constructor clamps both thresholds and getWritePayload packs them into five
 * bytes; parseValidBytes unpacks the same layout, clamps and posts EventTemWarning.postSuccess,
 * while onWriteResult echoes the written values through postResult.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ControllerTemWarning extends AbsSingleController {
    private boolean enabled;
    private int lowTem;
    private int highTem;

    /**
     * 只供解析使用
     */
    public ControllerTemWarning() {
        super(false);
    }

    /**
     * Thresholds are clamped independently and their order is not checked, so low may exceed high.
     */
    public ControllerTemWarning(boolean enabled, int lowTem, int highTem) {
        super(true);
        this.enabled = enabled;
        this.lowTem = checkTem(lowTem);
        this.highTem = checkTem(highTem);
    }

    /**
     * Clamps to -2000..6000, so 7000 becomes 6000 and -2500 becomes -2000; the log line is written
     * only when LogInfra.openLog() is true.
     */
    private int checkTem(int tem) {
        if(LogInfra.openLog()){
            if(tem < -2000 || tem > 6000){
                LogInfra.Log.e("ControllerTemWarning", "checkTem() tem is not in range!! tem = " + tem);
            }
        }
        return Math.min(Math.max(tem, -2000), 6000);
    }

    @Override
    protected void onFailed() {
        EventTemWarning.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean writeQueueEmptyComplete) {
        EventTemWarning.postResult(writeQueueEmptyComplete, getCommandType(), getProType(), enabled, lowTem, highTem);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        int switchState = enabled ? 1 : 0;

        byte[] lowTemLowHighBytes = BleUtil.shortToBytes(lowTem, false);
        byte[] highTemLowHighBytes = BleUtil.shortToBytes(highTem, false);
        // Byte 0 is 1 when enabled and 0 otherwise, bytes 1-2 hold the low threshold and bytes 3-4
        // the high one.
        byte[] bytes = new byte[]{(byte) switchState, lowTemLowHighBytes[0], lowTemLowHighBytes[1], highTemLowHighBytes[0], highTemLowHighBytes[1]};
        return bytes;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.TEM_WARNING;
    }

    @Override
    public boolean parseValidBytes(byte[] receiveData) {
        // Only an exact 0x01 means enabled; a reply needs at least five bytes.
        boolean enabled = (receiveData[0] == 0x01);

        int lowTem = checkTem(BleUtil.bytesToShortLe(receiveData[1], receiveData[2]));
        int highTem = checkTem(BleUtil.bytesToShortLe(receiveData[3], receiveData[4]));
        EventTemWarning.postSuccess(isWrite(), getCommandType(), getProType(),  enabled, lowTem, highTem);
        return true;
    }
}
