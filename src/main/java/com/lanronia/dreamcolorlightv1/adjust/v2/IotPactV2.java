/*
 * Filters IoT protocol messages for this light and supplies the key and flag that the base pact
 * reads.
 */
package com.lanronia.dreamcolorlightv1.adjust.v2;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.dreamcolorlightv1.pact.Support;

class IotPactV2 extends AbsIotPact {
    IotPactV2(IPactResult4Iot listener) {
        super(listener);
    }

    @Override
    protected boolean isSupportedPact(int type, int code) {
        // A pair of type and code counts as supported when it matches an entry in
        // iotBasicProtocols or extendedProtocolsIot, the same two lists that BlePactV2 checks.
        for (Protocol p : Support.iotBasicProtocols) {
            if (p.matches(type, code)) {
                return true;
            }
        }
        for (Protocol p : Support.extendedProtocolsIot) {
            if (p.matches(type, code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected String getPactKey() {
        return "online";
    }

    @Override
    protected int getPactFlag() {
        return 1;
    }
}
