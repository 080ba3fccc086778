/*
 * Handles notifications of type 0x11 by reading only their first byte: 0 is reported as bound and
 * any other value as not bound, through EventNotifyWifiConnect.
 */
package com.lanronia.hollowlamp.ble;

import com.lanronia.base2light.ac.EventNotifyWifiConnect;
import com.lanronia.base2light.ble.comm.AbsNotifyParse;

public class WifiNotifyParse extends AbsNotifyParse {
    public WifiNotifyParse() {
        super();
    }

    @Override
    protected void onData(byte[] value) {
        boolean bind = value[0] == 0;
        EventNotifyWifiConnect.notifyWifiConnect(bind);
    }

    @Override
    protected byte getType() {
        return 0x11;
    }
}
