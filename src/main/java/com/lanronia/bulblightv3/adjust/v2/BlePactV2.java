/*
 * Lets the shared BLE pact logic work with this bulb's v2 protocol: it names the Ble instance to
 * use, parses protocol info from raw data via GoodsType, and accepts a protocol only if it matches
 * an entry in Support.v2Protocols.
 */
package com.lanronia.bulblightv3.adjust.v2;

import java.util.List;
import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.bulblightv3.ble.Ble;
import com.lanronia.bulblightv3.pact.Support;

class BlePactV2 extends AbsBlePact {
    BlePactV2(IPactResult4Ble pactResult4Ble) {
        super(pactResult4Ble);
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        if (protocol == null) return false;
        List<Protocol> supportProtocols = Support.v2Protocols;
        for (Protocol supportProtocol : supportProtocols) {

            // Matching is by type code and sub code; a null protocol or an empty support list
            // gives false.
            if (supportProtocol.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int version, byte[] data) {
        return GoodsType.parseProtocolInfo(version, data);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV2";
    }
}
