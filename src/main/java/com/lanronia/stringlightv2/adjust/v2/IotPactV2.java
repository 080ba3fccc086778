/*
 * Checks IoT protocol support for the FrameV2 frame against the same two lists as BlePactV2,
 * type1Protocols and then type1ExtraProtocols. It works on plain int type and code values, so
 * there is no null check, and getPactKey returns "online".
 */
package com.lanronia.stringlightv2.adjust.v2;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.stringlightv2.pact.Support;

class IotPactV2 extends AbsIotPact {
    IotPactV2(IPactResult4Iot pactResult4Iot) {
        super(pactResult4Iot);
    }

    @Override
    protected boolean isSupportedPact(int pactType, int pactCode) {
        // The first match in either list returns true; a pair found in neither list is
        // unsupported.
        for (Protocol protocol : Support.type1Protocols) {
            if (protocol.matches(pactType, pactCode)) {
                return true;
            }
        }

        for (Protocol protocol : Support.type1ExtraProtocols) {
            if (protocol.matches(pactType, pactCode)) {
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
