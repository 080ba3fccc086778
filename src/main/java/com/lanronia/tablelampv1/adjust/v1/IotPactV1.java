/*
 * IoT counterpart of BlePactV1's check. A protocol type and sub type are supported when any
 * Support.protocols entry matches them, and "online" is used as the pact key.
 */
package com.lanronia.tablelampv1.adjust.v1;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.tablelampv1.pact.Support;

class IotPactV1 extends AbsIotPact {
    public IotPactV1(IPactResult4Iot resultIot) {
        super(resultIot);
    }

    @Override
    protected boolean isSupportedPact(int protocolType, int subType) {
        for (Protocol support : Support.protocols) {
            if (support.matches(protocolType, subType)) {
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
