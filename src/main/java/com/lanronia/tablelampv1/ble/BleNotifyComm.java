/*
 * Registers this lamp's notification parsers on the BleComm service: Wi-Fi connect status and
 * brightness reports. Each parser names its own type byte through getType().
 */
package com.lanronia.tablelampv1.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {

    @Override
    protected List<AbsNotifyParse> getParses() {
        // A new list with new parser instances is built on every call.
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
