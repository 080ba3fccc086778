/*
 * Accepts an IoT device only when its type and what values match an entry of
 * Support.type5Protocols, the same list BlePactV2 checks, and gives "online" as its pact key.
 */
package com.lanronia.bulblightstringv1.adjust.v2;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.bulblightstringv1.pact.Support;

class IotPactV2 extends AbsIotPact {
    public IotPactV2(IPactResult4Iot pactResult) {
        super(pactResult);
    }

    @Override
    protected boolean isSupportedPact(int type, int what) {
        // The first match accepts the device; an empty list rejects every device.
        for (Protocol protocol : Support.type5Protocols) {
            if (protocol.matches(type, what)) return true;
        }
        return false;
    }

    @Override
    protected String getPactKey() {
        return "online";
    }
}
