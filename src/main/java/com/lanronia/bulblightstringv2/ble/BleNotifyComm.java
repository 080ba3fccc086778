/*
 * Notify handler for the single channel, sharing BleComm.serviceUuid.
 */
package com.lanronia.bulblightstringv2.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {

    /**
     * A fresh empty list on each call means no parser is registered for incoming notifications.
     */
    @Override
    protected List<AbsNotifyParse> getParses() {
        return new ArrayList<>();
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }
}
