/*
 * Accepts an IoT pact only when an entry in Support.protocols matches its type and sub code, the
 * same table that BlePactV1 checks; "online" is the pact key.
 */
package com.lanronia.homelightv1.adjust.v1;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.homelightv1.pact.Support;

class IotPactV1 extends AbsIotPact {
    public IotPactV1(IPactResult4Iot pactResult) {
        super(pactResult);
    }

    @Override
    protected boolean isSupportedPact(int typeCode, int subCode) {
        // Returns on the first match; an empty table yields false.
        for (Protocol support : Support.protocols) {
            if (support.matches(typeCode, subCode)) {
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
