/*
 * Sets up notification handling on the BleComm service and passes incoming data through a list of
 * parsers.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.comm.AbsNotify;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleNotifyComm extends AbsNotify {
    @Override
    protected List<AbsNotifyParse> getParses() {
        // Each call builds a new list that holds only WifiNotifyParse; other notification kinds
        // need their parser added here.
        List<AbsNotifyParse> parses = new ArrayList<>();
        parses.add(new WifiNotifyParse());
        return parses;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }
}
