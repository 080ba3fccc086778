/*
 * The notify handler Ble creates: it reports BleComm's service UUID and gives the base class a new
 * list holding one WifiNotifyParse on each getParses call.
 */
package com.lanronia.homelightv1.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class BleNotifyComm extends AbsNotify {

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }

    @Override
    protected List<AbsNotifyParse> getParses() {
        List<AbsNotifyParse> parses = new ArrayList<>();
        parses.add(new WifiNotifyParse());
        return parses;
    }
}
