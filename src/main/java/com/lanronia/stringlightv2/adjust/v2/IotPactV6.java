/*
 * Decides which IoT protocol (type, cmd) pairs this light handles by matching them against
 * Support.type40Protocols, and gives the base AbsIotPact the key "online"; results go to the
 * IPactResult4Iot passed to the constructor.
 */
package com.lanronia.stringlightv2.adjust.v2;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.stringlightv2.pact.Support;

class IotPactV6 extends AbsIotPact {


    IotPactV6(IPactResult4Iot iPactResult4Iot) {
        super(iPactResult4Iot);
    }

    @Override
    protected boolean isSupportedPact(int type, int cmd) {

        for (Protocol protocol : Support.type40Protocols) {
            if (protocol.matches(type, cmd)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected String getPactKey() {
        return "online";
    }

}
