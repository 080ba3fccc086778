/*
 * Handles notifications on the BleComm service, passing them to a parser list that is built fresh
 * on each call and holds only a WifiNotifyParse.
 */
package com.lanronia.h7024.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {

    @Override
    protected List<AbsNotifyParse> getParses() {
        List<AbsNotifyParse> list = new ArrayList<>();
        list.add(new WifiNotifyParse());
        return list;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }
}
