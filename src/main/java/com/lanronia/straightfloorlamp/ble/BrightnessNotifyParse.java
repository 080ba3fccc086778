/*
 * Turns brightness notifications into an EventBrightnessNotify carrying the first data byte read
 * unsigned, 0 to 255; empty data would throw.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

class BrightnessNotifyParse extends AbsNotifyParse {
    @Override
    protected void onData(byte[] data) {
        int brightness = BleUtil.unsignedByte(data[0]);
        EventBrightnessNotify.post(brightness);
    }

    @Override
    protected byte getType() {
        return BleProtocol.notify_brightness;
    }
}
