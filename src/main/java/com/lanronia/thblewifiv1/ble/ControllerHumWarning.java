/*
 * Reads or writes command 0x03, an alarm setting made of an on/off flag plus low and high limits,
 * each kept within 0..10000. The three-argument constructor clamps and stores the values.
 * getWritePayload packs them into five bytes and onWriteResult echoes them in
 * EventHumWarning.postWritten. parseValidBytes decodes the same five-byte layout from a reply,
 * clamps both limits and posts postReceived.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ControllerHumWarning extends AbsSingleController {

    private boolean enabled;
    private int humLow;
    private int humHigh;

    @Override
    protected void onFailed() {
        EventHumWarning.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventHumWarning.postWritten(result, getCommandType(), getProType(), enabled, humLow, humHigh);

        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        // Layout: byte 0 is 1 or 0 for the flag, bytes 1-2 hold the low limit and bytes 3-4 the
        // high limit, each split by BleUtil.shortToBytes.
        int switchEnable = enabled ? 0x01 : 0x00;
        byte[] low = BleUtil.shortToBytes(humLow, false);
        byte[] high = BleUtil.shortToBytes(humHigh, false);
        byte[] temAlarm = {(byte) (switchEnable), low[0], low[1], high[0], high[1]};
        return temAlarm;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Only exactly 0x01 counts as enabled, so any other flag byte reads as disabled. A reply
        // shorter than five bytes throws.
        boolean open = bytes[0] == 0x01;
        int low = BleUtil.bytesToShortLe(bytes[1], bytes[2]);
        low = checkHum(low);
        int high = BleUtil.bytesToShortLe(bytes[3], bytes[4]);
        high = checkHum(high);

        EventHumWarning.postReceived(isWrite(), getCommandType(), getProType(), open, low, high);
        return true;
    }

    public ControllerHumWarning(boolean enabled, int humLow, int humHigh) {
        super(true);
        this.humLow = checkHum(humLow);
        this.humHigh = checkHum(humHigh);
        this.enabled = enabled;
    }

    /**
     * Each limit is clamped on its own, so low is not forced below high. For example, -5 becomes 0
     * and 12000 becomes 10000.
     */
    private int checkHum(int hum) {
        if (LogInfra.openLog()) {
            if (hum < 0 || hum > 10000) {
                LogInfra.Log.e("ControllerHumWarning", "checkHum() hum is not in range! hum = " + hum);
            }
        }
        hum = Math.max(hum, 0);
        hum = Math.min(hum, 10000);
        return hum;
    }

    public ControllerHumWarning() {
        super(false);
    }

    @Override
    public byte getCommandType() {
        return 0x03;
    }
}
