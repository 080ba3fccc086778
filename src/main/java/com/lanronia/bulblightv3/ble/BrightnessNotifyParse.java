/*
 * Handles notify_brightness payloads by posting the first byte as a brightness event.
 */
package com.lanronia.bulblightv3.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

class BrightnessNotifyParse extends AbsNotifyParse {
    @Override
    protected void onData(byte[] data) {
        // Read unsigned so 0xFF gives 255, not -1; the payload must hold at least one byte.
        int brightness = BleUtil.unsignedByte(data[0]);
        EventBrightnessNotify.post(brightness);
    }

    @Override
    protected byte getType() {
        return BleProtocol.notify_brightness;
    }
}
