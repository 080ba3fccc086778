/*
 * Sets up notification handling: incoming data on BleComm's service is handed to a list of
 * parsers, which at present holds only WifiNotifyParse.
 */
package com.lanronia.h6159.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {
    @Override
    protected List<AbsNotifyParse> getParses() {
        // A new list is built on each call, so callers never share or change one stored instance.
        List<AbsNotifyParse> list = new ArrayList<>();
        list.add(new WifiNotifyParse());
        return list;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }
}
