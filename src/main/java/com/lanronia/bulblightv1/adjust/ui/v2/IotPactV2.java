/*
 * Decides whether a protocol type and code pair is supported by scanning Support.protocols, and
 * names "online" as the pact key.
 */
package com.lanronia.bulblightv1.adjust.ui.v2;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.bulblightv1.pact.Support;

public class IotPactV2 extends AbsIotPact {

    public IotPactV2(IPactResult4Iot callback) {
        super(callback);
    }

    @Override
    protected boolean isSupportedPact(int pactType, int pactCode) {
        // A linear scan that stops at the first match; if the list is empty, nothing is supported.
        for (Protocol protocol : Support.protocols) {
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
