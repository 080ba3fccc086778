/*
 * Protocol gate for the BLE connection. It binds the pact to the shared Ble instance, hands
 * payload parsing to GoodsType, and accepts a protocol only when it matches an entry in
 * Support.protocols.
 */
package com.lanronia.straightfloorlamp.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.straightfloorlamp.ble.Ble;
import com.lanronia.straightfloorlamp.pact.Support;

class BlePactV1 extends AbsBlePact {

    BlePactV1(IPactResult4Ble callback) {
        super(callback);
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }

    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        // A null protocol is rejected. Otherwise the first Support.protocols entry that matches
        // both typeCode and subCode accepts it.
        if (protocol == null) {
            return false;
        }
        for (Protocol pro : Support.protocols) {
            if (pro.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int type, byte[] payload) {
        return GoodsType.parseProtocolInfo(type, payload);
    }
}
