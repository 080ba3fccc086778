/*
 * Reads or writes a temperature alarm setting: an enable flag plus min and max limits in a
 * five-byte layout, flag at byte 0, min at bytes 1–2, max at bytes 3–4. Every limit is clamped by
 * checkTem to -2000..6000, whether it comes from the caller or the device. Results are posted as
 * EventTemWarning: postSet after parsing, postResponse after a write, postRequest on failure.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ControllerTemWarning extends AbsSingleController {
    @Override
    protected void onFailed() {
        EventTemWarning.postRequest(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean b) {
        // Echoes the stored clamped values.
        EventTemWarning.postResponse(b,getCommandType(),getProType(),enable,minTem,maxTem);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // Written as 1 or 0; on read only a byte equal to 1 counts as enabled.
        int enableByte = this.enable ? 1 : 0;

        byte[] minTemArr = BleUtil.shortToBytes(minTem, false);
        byte[] maxTemArr = BleUtil.shortToBytes(maxTem, false);

        return new byte[]{(byte) enableByte,
                minTemArr[0], minTemArr[1],
                maxTemArr[0], maxTemArr[1]};
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        boolean enable = bytes[0] == 1;
        int minTem = BleUtil.bytesToShortLe(bytes[1], bytes[2]);
        int maxTem = BleUtil.bytesToShortLe(bytes[3], bytes[4]);

        // Device values are clamped too, so subscribers only see limits within -2000..6000.
        minTem = checkTem(minTem);
        maxTem = checkTem(maxTem);

        EventTemWarning.postSet(isWrite(),getCommandType(),getProType(),enable,minTem,maxTem);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_TEM_WARNING;
    }

    private boolean enable;
    private int minTem;
    private int maxTem;

    /**
     * Passes false and keeps default fields; the form with nothing to send.
     */
    public ControllerTemWarning() {
        super(false);
    }

    /**
     * Passes true and stores clamped limits for getWritePayload and onWriteResult.
     */
    public ControllerTemWarning(boolean enable, int minTem, int maxTem) {
        super(true);
        this.enable = enable;
        this.minTem = checkTem(minTem);
        this.maxTem = checkTem(maxTem);
    }

    private int checkTem(int tem) {
        if (LogInfra.openLog()) {
            // Logging depends on LogInfra.openLog(); the clamp below does not.
            if (tem < -2_000 || tem > 6_000) {
                LogInfra.Log.e("ControllerTemWarning", "checkTem() tem is not in range!! tem = " + tem);
            }
        }
        // Example: 7000 becomes 6000, -2500 becomes -2000, 2350 stays 2350.
        tem = Math.min(Math.max(tem, -2_000), 6_000);
        return tem;
    }
}
