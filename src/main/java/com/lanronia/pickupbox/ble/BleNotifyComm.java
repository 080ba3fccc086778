/*
 * Sends incoming notifications on BleComm's service to two parsers, for device status and for
 * device reset. A new list is built on each call.
 */
package com.lanronia.pickupbox.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {
    @Override
    protected List<AbsNotifyParse> getParses() {
        List<AbsNotifyParse> parses = new ArrayList<>();
        parses.add(new DeviceStatusNotifyParse());
        parses.add(new ResetDeviceNotifyParse());
        return parses;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }
}
