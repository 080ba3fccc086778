/*
 * Accepts an IoT device when any entry in Support.protocols matches its type and sub-device type,
 * and uses "online" as the pact key.
 */
package com.lanronia.pact_tvlightv4.adjust.v1;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.pact_tvlightv4.pact.Support;

public class IotPactV1 extends AbsIotPact {
    public IotPactV1(IPactResult4Iot result) {
        super(result);
    }

    @Override
    protected String getPactKey() {
        return "online";
    }

    @Override
    protected boolean isSupportedPact(int type, int subDeviceType) {
        for (Protocol p : Support.protocols) {
            if (p.matches(type, subDeviceType)) {
                return true;
            }
        }
        // No match, including an empty Support.protocols, means the device is unsupported.
        return false;
    }

}
