/*
 * Notification handler on BleComm's service. WifiNotifyParse is its only parser, and getParses
 * builds a new list on each call.
 */
package com.lanronia.h6160.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {
    @Override
    protected List<AbsNotifyParse> getParses() {
        List<AbsNotifyParse> parses = new ArrayList<>();
        parses.add(new WifiNotifyParse());
        return parses;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.SERVICE_UUID;
    }
}
