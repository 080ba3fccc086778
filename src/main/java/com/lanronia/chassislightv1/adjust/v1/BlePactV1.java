/*
 * Answers protocol checks for this light on the shared Ble.instance. A device protocol is accepted
 * only if an entry in Support.protocols matches its type and sub code, and parsing is delegated to
 * GoodsType.
 */
package com.lanronia.chassislightv1.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.chassislightv1.ble.Ble;
import com.lanronia.chassislightv1.pact.Support;

public class BlePactV1 extends AbsBlePact {
    public BlePactV1(IPactResult4Ble result) {
        super(result);
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        // A null protocol is rejected before the scan.
        if (protocol == null) {
            return false;
        }
        // Linear scan in which the first matching entry accepts; an empty list rejects everything.
        for (Protocol p : Support.protocols) {
            if (p.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int typeCode, byte[] subCode) {
        return GoodsType.parseProtocolInfo(typeCode, subCode);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }
}
