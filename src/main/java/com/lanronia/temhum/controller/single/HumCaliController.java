/*
 * Reads or writes the humidity calibration offset (type 6). The no-argument constructor makes a
 * read request, and the one-argument constructor makes a write.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventHumCali;

import org.greenrobot.eventbus.EventBus;

/**
 * 湿度校准
 */
public class HumCaliController extends BaseSingleController {
    private int calibration;

    public HumCaliController() {
        super(false);
    }

    public HumCaliController(int calibration) {
        super(true);
        this.calibration = calibration;
    }


    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventHumCali(true, isWrite(), getType(), calibration));
    }

    @Override
    protected void onFail() {
        EventHumCali.sendEventHumCali(isWrite(), getType());
    }

    @Override
    public byte[] translateWrite() {
        // The encoding and its length come from BleUtil.intToBytes.
        return BleUtil.intToBytes(calibration,false);
    }

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public void parse(byte[] data) {
        // Two bytes are combined into a short, so the value can be negative and lies in
        // -32768..32767.
        this.calibration = BleUtil.bytesToShort(data[0],data[1]);
    }
}
