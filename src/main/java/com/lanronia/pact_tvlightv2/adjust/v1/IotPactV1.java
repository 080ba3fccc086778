/*
 * Decides whether a cloud-reported protocol type and code belong to this device by checking them
 * against Support.protocols, and names "online" as the pact key.
 */
package com.lanronia.pact_tvlightv2.adjust.v1;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.pact_tvlightv2.pact.Support;

public class IotPactV1 extends AbsIotPact {
    public IotPactV1(IPactResult4Iot result) {
        super(result);
    }

    @Override
    protected boolean isSupportedPact(int iotPactType, int iotPactCode) {
        // Linear scan that returns true on the first matching Protocol; an empty list means no
        // pact is supported.
        for (Protocol protocol : Support.protocols) {
            if (protocol.matches(iotPactType, iotPactCode)) {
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
