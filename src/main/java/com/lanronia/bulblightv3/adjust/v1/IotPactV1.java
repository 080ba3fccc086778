/*
 * IoT-side protocol check for the first version. It uses the same Support.v1Protocols list as
 * BlePactV1, matching by code and version, and returns "online" as its key.
 */
package com.lanronia.bulblightv3.adjust.v1;

import java.util.List;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.bulblightv3.pact.Support;

class IotPactV1 extends AbsIotPact {

    public IotPactV1(IPactResult4Iot pactResult) {
        super(pactResult);
    }

    @Override
    protected boolean isSupportedPact(int code, int version) {
        List<Protocol> v1Protocols = Support.v1Protocols;
        // With an empty list, no protocol is supported.
        for (Protocol v : v1Protocols) {
            if (v.matches(code, version)) {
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
