/*
 * Handles notifications of type notify_brightness. The first payload byte, read as unsigned, is
 * posted as an EventBrightnessNotify.
 */
package com.lanronia.hollowlamp.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

class BrightnessNotifyParse extends AbsNotifyParse {
    @Override
    protected void onData(byte[] bytes) {
        // Reading unsigned gives 0..255; for example, byte 0xFF becomes 255, not -1.
        int brightness = BleUtil.unsignedByte(bytes[0]);
        EventBrightnessNotify.post(brightness);
    }

    @Override
    protected byte getType() {
        return BleProtocol.notify_brightness;
    }
}
