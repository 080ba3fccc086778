/*
 * Sets up notification handling for the device. Each getParses call returns a fresh list holding
 * one WifiNotifyParse. The service UUID is the same one BleComm uses.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class BleNotifyComm extends AbsNotify {

    @Override
    protected List<AbsNotifyParse> getParses() {
        List<AbsNotifyParse> parses = new ArrayList<>();
        parses.add(new WifiNotifyParse());
        return parses;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }
}
