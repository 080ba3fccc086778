/*
 * Listens for notifications on BleComm's service and hands them to a single WifiNotifyParse.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class BleNotifyComm extends AbsNotify {
    @Override
    public UUID getServiceUuid() {
        return BleComm.SERVICE_UUID;
    }

    @Override
    protected List<AbsNotifyParse> getParses() {
        // A fresh list is built on each call, holding only WifiNotifyParse.
        List<AbsNotifyParse> parses = new ArrayList<>();
        parses.add(new WifiNotifyParse());
        return parses;
    }
}
