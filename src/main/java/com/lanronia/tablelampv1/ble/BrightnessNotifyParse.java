/*
 * Turns a brightness notification into an EventBrightnessNotify. The first data byte is read
 * unsigned, so 0xFF posts 255 rather than -1.
 */
package com.lanronia.tablelampv1.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

class BrightnessNotifyParse extends AbsNotifyParse {

    @Override
    protected void onData(byte[] bytes) {
        EventBrightnessNotify.post(BleUtil.unsignedByte(bytes[0]));
    }

    @Override
    protected byte getType() {
        return BleProtocol.notify_brightness;
    }
}
