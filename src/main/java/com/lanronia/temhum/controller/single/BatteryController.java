/*
 * Reads the device battery level as one unsigned byte and posts it in an EventBus event, or posts
 * a failure event.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventBattery;

import org.greenrobot.eventbus.EventBus;

/**
 * 电量
 */
public class BatteryController extends BaseSingleController {
    private int battery;

    public BatteryController() {
        super(false);
    }

    @Override
    public void parse(byte[] data) {
        // Unsigned conversion maps a raw byte of -1 to 255, so the level is in 0..255.
        battery = BleUtil.unsignedByte(data[0]);
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventBattery(true, isWrite(), getType(), battery));
    }

    @Override
    protected void onFail() {
        EventBattery.sendEventBattery(isWrite(), getType());
    }

    @Override
    public byte[] translateWrite() {
            // The cast keeps only the low 8 bits of the stored level.
            return new byte[]{(byte) battery};
    }

    @Override
    public byte getType() {
        return 8;
    }
}
