/*
 * Handles notifications on BleComm's service. getParses builds a new list on each call, and that
 * list holds a single WifiNotifyParse, the only parser registered here.
 */
package com.lanronia.bulblightstringv1.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {
    @Override
    protected List<AbsNotifyParse> getParses() {
        List<AbsNotifyParse> parseList=new ArrayList<>();
        parseList.add(new WifiNotifyParse());
        return parseList;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }

}
