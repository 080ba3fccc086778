/*
 * Reads or writes command 0x04, an alarm setting made of an on/off flag plus low and high limits,
 * each kept within -2000..6000. The three-argument constructor clamps and stores the values.
 * getWritePayload packs them into five bytes and onWriteResult echoes them in
 * EventTemWarning.postWritten. parseValidBytes decodes the same layout from a reply, clamps both
 * limits and posts postReceived.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ControllerTemWarning extends AbsSingleController {

    private boolean enabled;
    private int temLow;
    private int temHigh;

    @Override
    protected void onFailed() {
        EventTemWarning.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventTemWarning.postWritten(result, getCommandType(), getProType(), enabled, temLow, temHigh);

        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // Layout: byte 0 is 1 or 0 for the flag, bytes 1-2 hold the low limit and bytes 3-4 the
        // high limit, each split by BleUtil.shortToBytes.
        int switchEnable = enabled ? 0x01 : 0x00;
        byte[] low = BleUtil.shortToBytes(temLow, false);
        byte[] high = BleUtil.shortToBytes(temHigh, false);
        return new byte[]{(byte) (switchEnable), low[0], low[1], high[0], high[1]};
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Only exactly 0x01 counts as enabled, and a reply shorter than five bytes throws.
        boolean open = bytes[0] == 0x01;
        int low = BleUtil.bytesToShortLe(bytes[1], bytes[2]);
        low = checkTem(low);
        int high = BleUtil.bytesToShortLe(bytes[3], bytes[4]);
        high = checkTem(high);
        EventTemWarning.postReceived(isWrite(), getCommandType(), getProType(), open, low, high);
        return true;
    }

    public ControllerTemWarning(boolean enabled, int tem_low, int tem_high) {
        super(true);
        this.enabled = enabled;
        this.temLow = checkTem(tem_low);
        this.temHigh = checkTem(tem_high);
    }

    /**
     * Each limit is clamped on its own, so low is not forced below high. For example, 7000 becomes
     * 6000 and -2500 becomes -2000, while logging only reports the value.
     */
    private int checkTem(int tem) {
        if (LogInfra.openLog()) {
            if (tem < -2000 || tem > 6000) {
                LogInfra.Log.e("ControllerTemWarning", "checkTem() tem is not in range!! tem = " + tem);
            }
        }
        tem = Math.max(tem, -2000);
        tem = Math.min(tem, 6000);
        return tem;
    }

    public ControllerTemWarning() {
        super(false);
    }

    @Override
    public byte getCommandType() {
        return 0x04;
    }
}
