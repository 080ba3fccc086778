/*
 * Decides whether a type and protocol pair is handled here by checking it against each entry of
 * Support.smartPlugProtocols. It returns true on the first match and false when none match or the
 * list is empty. Its pact key is "online".
 */
package com.lanronia.plugv1.adjust.v1;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.plugv1.pact.Support;

public class IotPactV1 extends AbsIotPact {
    public IotPactV1(IPactResult4Iot pactResult) {
        super(pactResult);
    }

    @Override
    protected boolean isSupportedPact(int type, int protocol) {
        for (Protocol support : Support.smartPlugProtocols) {
            if (support.matches(type, protocol)) {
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
