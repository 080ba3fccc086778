/*
 * Accepts a cloud protocol only when some entry of Support.protocols matches its cmd and type, and
 * names "online" as the protocol key.
 */
package com.lanronia.straightfloorlamp.adjust.v1;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.straightfloorlamp.pact.Support;

class IotPactV1 extends AbsIotPact {
    public IotPactV1(IPactResult4Iot result) {
        super(result);
    }

    @Override
    protected boolean isSupportedPact(int cmd, int type) {
        // This is a linear scan that stops at the first match; an empty list rejects every cmd and
        // type pair.
        for (Protocol support : Support.protocols) {
            if (support.matches(cmd, type)) {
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
