/*
 * Routes incoming notifications on the BleComm service to a parser list that holds one
 * WifiNotifyParse.
 */
package com.lanronia.h5026.add;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {

    @Override
    protected List<AbsNotifyParse> getParses() {
        // Builds a new list on each call. To handle another notification type, add its parser
        // here.
        List<AbsNotifyParse> parses = new ArrayList<>();
        parses.add(new WifiNotifyParse());
        return parses;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }
}
