/*
 * Tells the shared IoT protocol base which (cmd, sub) pairs this lamp supports by checking them
 * against Support.supportedProtocols, and names "online" as its protocol key.
 */
package com.lanronia.hollowlamp.adjust;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.hollowlamp.pact.Support;

import java.util.List;

class IotPactV1 extends AbsIotPact {
    IotPactV1(IPactResult4Iot iotHandle) {
        super(iotHandle);
    }

    @Override
    protected boolean isSupportedPact(int cmd, int sub) {//V1
        List<Protocol> supportKey = Support.supportedProtocols;

        // Linear scan that stops at the first matching protocol; an empty list makes every pair
        // unsupported.
        for (Protocol key : supportKey) {
            if (key.matches(cmd, sub)) {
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
