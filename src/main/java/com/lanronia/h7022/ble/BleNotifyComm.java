/*
 * Sets up notification handling on BleComm's service. Each call to getParses builds a new list
 * that holds only the Wi-Fi notification parser.
 */
package com.lanronia.h7022.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {
    @Override
    protected List<AbsNotifyParse> getParses() {
        List<AbsNotifyParse> parseList = new ArrayList<>();
        parseList.add(new WifiNotifyParse());
        return parseList;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }
}
