/*
 * Notification handler on BleComm's service; incoming data goes through a parser list holding only
 * a WifiNotifyParse.
 */
package com.lanronia.h6188.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {
    @Override
    protected List<AbsNotifyParse> getParses() {
        // A new list is built on each call.
        List<AbsNotifyParse> agreements = new ArrayList<>();
        agreements.add(new WifiNotifyParse());
        return agreements;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.SERVICE_UUID;
    }
}
