/*
 * Adapts the shared BLE protocol base to this light: it supplies the Ble connection object, parses
 * protocol info through GoodsType and accepts a protocol only when one of the Support lists
 * contains a match.
 */
package com.lanronia.dreamcolorlightv1.adjust.v2;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.dreamcolorlightv1.pact.Support;

class BlePactV2 extends AbsBlePact {
    BlePactV2(IPactResult4Ble resultListener) {
        super(resultListener);
    }

    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        // A null protocol is rejected. Otherwise the protocol is accepted if its typeCode and
        // subCode match any entry of iotBasicProtocols or, failing that, extendedProtocolsIot.
        if (protocol == null) {
            return false;
        }
        for(Protocol p : Support.iotBasicProtocols) {
            if (p.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        for(Protocol p : Support.extendedProtocolsIot) {
            if (p.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        // Hands back the static Ble.instance field rather than creating a connection object.
        return Ble.instance;
    }

    @Override
    protected Protocol parseProtocol(int code, byte[] data) {
        return GoodsType.parseProtocolInfo(code, data);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV2";
    }
}
