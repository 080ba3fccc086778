/*
 * Routes 20-byte notifications to the first parser whose getType() equals byte 1, passing it bytes
 * 2 to 18; other lengths or unmatched types return false.
 */
package com.lanronia.base2newth;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsNotifyComm implements IAbsComm {
    protected List<AbsNotifyParse> parsers = new ArrayList<>();

    public AbsNotifyComm() {
        // needWifiNotify() runs inside the constructor, so an override must not depend on subclass
        // fields.
        if (needWifiNotify()){
            parsers.add(new WifiConnectNotify());
        }
    }

    protected boolean needWifiNotify(){
        return true;
    }

    @Override
    public boolean parse(String device, String alias, byte[] data) {
        if (data == null || data.length != 20) {
            return false;
        }
        byte type = data[1];
        byte[] packet = new byte[17];
        System.arraycopy(data, 2, packet, 0, 17);
        for (AbsNotifyParse parser : parsers) {
            if (parser.getType() == type) {
                parser.handle(packet);
                return true;
            }
        }
        return false;
    }

}
