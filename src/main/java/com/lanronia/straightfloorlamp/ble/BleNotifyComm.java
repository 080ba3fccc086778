/*
 * Sets up notification handling on the BleComm service with three parsers, for Wi-Fi, brightness
 * and remote-control pairing messages.
 */
package com.lanronia.straightfloorlamp.ble;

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
        list.add(new BrightnessNotifyParse());
        list.add(new RemoteControlParse());
        return list;
    }

    @Override
    public UUID getServiceUuid() {
        return BleComm.serviceUuid;
    }
}
