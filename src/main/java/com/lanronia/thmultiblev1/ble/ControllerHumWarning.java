/*
 * Reads or writes a humidity alarm setting: an enable flag plus a min and a max limit. The
 * five-byte layout is the same both ways, flag at byte 0, min at bytes 1–2, max at bytes 3–4, and
 * every limit passes through checkHum, which clamps it to 0..10000. Results go out as
 * EventHumWarning: postSet after parsing, postResponse after a write, postRequest on failure.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ControllerHumWarning extends AbsSingleController {
    @Override
    protected void onFailed() {
        EventHumWarning.postRequest(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean b) {
        // Echoes the stored, already clamped settings.
        EventHumWarning.postResponse(b,getCommandType(),getProType(),enable,minHum,maxHum);
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // The flag is written as 1 or 0; parseValidBytes treats only 1 as enabled, so any other
        // byte reads back as disabled.
        int enableByte = this.enable ? 1 : 0;

        byte[] minHumArr = BleUtil.shortToBytes(minHum, false);
        byte[] maxHumArr = BleUtil.shortToBytes(maxHum, false);

        return new byte[]{(byte) enableByte,
                minHumArr[0], minHumArr[1],
                maxHumArr[0], maxHumArr[1]};
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        boolean enable = bytes[0] == 1;
        int minHum = BleUtil.bytesToShortLe(bytes[1], bytes[2]);
        int maxHum = BleUtil.bytesToShortLe(bytes[3], bytes[4]);

        // Values read from the device are clamped too, so an out-of-range reading is reported at
        // the nearest limit.
        minHum = checkHum(minHum);
        maxHum = checkHum(maxHum);
        EventHumWarning.postSet(isWrite(),getCommandType(),getProType(),enable,minHum,maxHum);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_HUM_WARNING;
    }

    private boolean enable;
    private int minHum;
    private int maxHum;

    public ControllerHumWarning() {
        super(false);
    }

    public ControllerHumWarning(boolean enable, int minHum, int maxHum) {
        super(true);
        // Clamps both limits before storing them, so getWritePayload never sends a value outside
        // 0..10000.
        this.minHum = checkHum(minHum);
        this.maxHum = checkHum(maxHum);
        this.enable = enable;
    }

    private int checkHum(int hum) {
        if (LogInfra.openLog()) {
            // Logged only when LogInfra.openLog() is on; the clamp below applies regardless.
            if (hum < 0 || hum > 10_000) {
                LogInfra.Log.e("ControllerHumWarning", "checkHum() hum is not in range! hum = " + hum);
            }
        }
        // Example: 12000 becomes 10000, -5 becomes 0, 4500 stays 4500.
        hum = Math.min(Math.max(hum, 0), 10_000);
        return hum;
    }
}
