/*
 * Notification handler created by Ble.createNotify, listening on BleComm's service.
 */
package com.lanronia.bulblightv3.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {
    @Override
    protected List<AbsNotifyParse> getParses() {
        // Builds a new two-parser list on each call: WifiNotifyParse, then BrightnessNotifyParse
        // for type notify_brightness.
        List<AbsNotifyParse> parses = new ArrayList<>();
        parses.add(new WifiNotifyParse());
        parses.add(new BrightnessNotifyParse());
        return parses;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }
}
