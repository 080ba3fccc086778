/*
 * Reads or writes a temperature alarm setting as command 0x04 and reports it as an
 * EventTemWarning. The setting is an on/off flag with a lower and an upper limit. Both directions
 * use one five-byte layout: byte 0 holds the flag, bytes 1 and 2 the minimum, and bytes 3 and 4
 * the maximum.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventTemWarning;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;

public class TemWarningController extends BaseSingleController {
    private boolean enabled;
    private int minValue;
    private int maxValue;

    public TemWarningController() {
        super(false);
    }

    public TemWarningController(boolean enabled, int minValue, int maxValue) {
        super(true);
        this.enabled = enabled;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    protected void onFail() {
        EventTemWarning.sendEventTemWarning(isWrite(), getType());
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventTemWarning(true, isWrite(), getType(), enabled, minValue, maxValue));
    }

    @Override
    public void parse(byte[] analysisBytes) {
        String bytesToHexString = BleUtil.toHexString(analysisBytes);
        LogInfra.Log.i("Tem", "toHexString = " + bytesToHexString);
        // Only 0x01 counts as enabled, and any other value reads as disabled. The payload needs at
        // least five bytes.
        enabled = analysisBytes[0] == 0x01;
        minValue = BleUtil.bytesToShort(analysisBytes[1], analysisBytes[2]);
        maxValue = BleUtil.bytesToShort(analysisBytes[3], analysisBytes[4]);
    }

    @Override
    public byte getType() {
        return 0x04;
    }

    @Override
    public byte[] translateWrite() {
        byte[] bytes = new byte[5];
        // Mirrors parse: the flag byte comes first, then each limit as the two bytes from
        // shortToBytes.
        bytes[0] = (byte) (enabled ? 0x01 : 0x0);
        byte[] min = BleUtil.shortToBytes(minValue, false);
        byte[] max = BleUtil.shortToBytes(maxValue, false);
        bytes[1] = min[0];
        bytes[2] = min[1];
        bytes[3] = max[0];
        bytes[4] = max[1];
        return bytes;
    }


}
