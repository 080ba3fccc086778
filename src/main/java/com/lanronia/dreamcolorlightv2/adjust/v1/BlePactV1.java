/*
 * Bluetooth protocol checker for this light. It gives the base class the shared Ble singleton and
 * parses a protocol from a type and raw content through GoodsType. It accepts a protocol only when
 * an entry in Support.protocols or Support.altProtocols matches its type and sub code.
 */
package com.lanronia.dreamcolorlightv2.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.dreamcolorlightv2.ble.Ble;
import com.lanronia.dreamcolorlightv2.pact.Support;

class BlePactV1 extends AbsBlePact {
    BlePactV1(IPactResult4Ble pactResult) {
        super(pactResult);
    }
    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        // A null protocol is rejected before either list is read, so the loops never dereference
        // it.
        if (protocol == null)
            return false;
        // The primary list is scanned before the alternative list, and the first match returns
        // true at once.
        for (Protocol p : Support.protocols) {
            if (p.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        for (Protocol p : Support.altProtocols) {
            if (p.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int type, byte[] content) {
        return GoodsType.parseProtocolInfo(type, content);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }
}
