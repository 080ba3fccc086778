/*
 * Bluetooth protocol adapter for this light that accepts a device only if its parsed protocol
 * matches an entry in Support.type2Protocols or Support.type10Protocols. It parses with GoodsType
 * and sends through the shared Ble instance.
 */
package com.lanronia.stringlightv2.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.pact.Support;

class BlePactV1 extends AbsBlePact {
    BlePactV1(IPactResult4Ble result) {
        super(result);
    }


    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        // A header that could not be parsed counts as unsupported rather than failing.
        if (null == protocol) {
            return false;
        }
        // The type 2 list is scanned first, then type 10. A match in either returns at once, and
        // no match in both gives false.
        for (Protocol each : Support.type2Protocols) {
            if (each.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        for (Protocol each : Support.type10Protocols) {
            if (each.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int proType, byte[] bytes) {
        return GoodsType.parseProtocolInfo(proType, bytes);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }
}
