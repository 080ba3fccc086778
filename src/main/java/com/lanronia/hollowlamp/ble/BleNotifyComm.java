/*
 * Supplies the notification handler with its parsers, a WiFi parser followed by the brightness
 * parser, and reports the same service UUID that BleComm uses.
 */
package com.lanronia.hollowlamp.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {
    @Override
    protected List<AbsNotifyParse> getParses() {
        // Builds a new list on every call.
        List<AbsNotifyParse> parses = new ArrayList<>();
        parses.add(new WifiNotifyParse());
        parses.add(new BrightnessNotifyParse());
        return parses;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.SERVICE_UUID;
    }
}
