/*
 * Reads or writes two frequency values (type 5). The no-argument constructor makes a read request,
 * and the two-argument constructor makes a write.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventFrequency;

import org.greenrobot.eventbus.EventBus;

public class FrequencyController extends BaseSingleController {
    private int frequencyHigh;
    private int frequencyLow;

    public FrequencyController() {
        super(false);
    }

    public FrequencyController(int frequencyHigh, int frequencyLow) {
        super(true);
        this.frequencyHigh = frequencyHigh;
        this.frequencyLow = frequencyLow;
    }


    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventFrequency(true, isWrite(), getType(), frequencyHigh,frequencyLow));
    }

    @Override
    protected void onFail() {
        EventFrequency.sendEventFrequency(isWrite(), getType());
    }

    @Override
    public byte[] translateWrite() {
        // Each value is cut to its low 8 bits, so 300 is sent as 44. On read, the bytes are
        // decoded back as unsigned values in 0..255.
        return new byte[]{(byte) frequencyHigh,(byte) frequencyLow};
    }

    @Override
    public byte getType() {
        return 5;
    }

    @Override
    public void parse(byte[] data) {
        // Byte 0 holds the high value and byte 1 the low value, in the same order as the write
        // payload.
        this.frequencyHigh = BleUtil.unsignedByte(data[0]);
        this.frequencyLow = BleUtil.unsignedByte(data[1]);
    }
}
