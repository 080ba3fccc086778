/*
 * The notification handler built by Ble.createNotify. It reports BleComm's service UUID and
 * registers a single parser, WifiNotifyParse, creating a fresh list on each getParses call.
 */
package com.lanronia.stringlightv2.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {

    @Override
    protected List<AbsNotifyParse> getParses() {
        List<AbsNotifyParse> notifyParseList = new ArrayList<>();
        notifyParseList.add(new WifiNotifyParse());
        return notifyParseList;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }
}
