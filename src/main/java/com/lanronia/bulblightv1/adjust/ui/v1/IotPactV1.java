/*
 * Protocol check that accepts an iot/ble version pair if any entry in Support.protocols matches
 * it. Results are keyed as "online".
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.bulblightv1.pact.Support;

public class IotPactV1 extends AbsIotPact {
    public IotPactV1(IPactResult4Iot listener) {
        super(listener);
    }

    @Override
    protected boolean isSupportedPact(int iot, int ble) {
        // Returns on the first match; an empty protocol list rejects every pair.
        for (Protocol protocol : Support.protocols) {
            if (protocol.matches(iot, ble)) {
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
