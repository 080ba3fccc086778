/*
 * Handles protocol matching for this device family on the shared Ble instance. The protocol is
 * parsed from advertisement manufacturer data through GoodsType, and a device is accepted only if
 * its protocol matches one of Support.primaryProtocols.
 */
package com.lanronia.barelightv1.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.barelightv1.ble.Ble;
import com.lanronia.barelightv1.pact.Support;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;

class BlePactV1 extends AbsBlePact {

    BlePactV1(IPactResult4Ble result) {
        super(result);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol p) {
        // A null protocol is rejected. Otherwise the type and sub codes are compared against each
        // primary protocol, and the first match returns true.
        if (p == null) {
            return false;
        }
        for (Protocol protocol : Support.primaryProtocols) {
            if (protocol.matches(p.typeCode, p.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int manufacturerId, byte[] manufacturerData) {
        return GoodsType.parseProtocolInfo(manufacturerId, manufacturerData);
    }
}
