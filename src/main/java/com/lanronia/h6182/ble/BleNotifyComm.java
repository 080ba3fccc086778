/*
 * Listens on BleComm's service UUID and sends incoming notifications to its parsers; at present
 * the list holds only a WifiNotifyParse.
 */
package com.lanronia.h6182.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {


    @Override
    protected List<AbsNotifyParse> getParses() {
        // A new list is built on each call, so adding a parser means adding it here.
        List<AbsNotifyParse> parses = new ArrayList<>();
        parses.add(new WifiNotifyParse());
        return parses;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }
}
