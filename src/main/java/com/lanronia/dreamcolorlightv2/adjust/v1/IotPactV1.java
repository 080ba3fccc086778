/*
 * IoT protocol checker that accepts a type and sub code when any entry of Support.protocols or
 * Support.altProtocols matches them, the same two-list test BlePactV1 runs, and reports "online"
 * as its pact key.
 */
package com.lanronia.dreamcolorlightv2.adjust.v1;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.dreamcolorlightv2.pact.Support;

class IotPactV1 extends AbsIotPact {
    public IotPactV1(IPactResult4Iot pactResult) {
        super(pactResult);
    }

    @Override
    protected boolean isSupportedPact(int type, int subCode) {
        for (Protocol p : Support.protocols) {
            if (p.matches(type, subCode)) {
                return true;
            }
        }
        for (Protocol p : Support.altProtocols) {
            if (p.matches(type, subCode)) {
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
