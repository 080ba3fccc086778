/*
 * Decides which IoT protocol versions this device generation accepts, and names the key the pact
 * layer reads.
 */
package com.lanronia.bulblightv3.adjust.v2;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.bulblightv3.pact.Support;

class IotPactV2 extends AbsIotPact {
    public IotPactV2(IPactResult4Iot iPactResult) {
        super(iPactResult);
    }

    @Override
    protected boolean isSupportedPact(int type, int subType) {
        // Scans Support.v2Protocols in order; the first match returns true, and an empty list
        // gives false.
        for (Protocol p : Support.v2Protocols) {
            if (p.matches(type, subType)) {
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
