/*
 * BLE protocol check for the first frame version. A parsed protocol counts as supported when any
 * entry of Support.v1Protocols matches its type and sub code, and parsing itself is delegated to
 * GoodsType.
 */
package com.lanronia.bulblightv3.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.bulblightv3.ble.Ble;
import com.lanronia.bulblightv3.pact.Support;

class BlePactV1 extends AbsBlePact {

    BlePactV1(IPactResult4Ble result) {
        super(result);
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        // Uses the same Ble singleton as BleOpV1.
        return Ble.instance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        // A null protocol is reported as unsupported rather than matched.
        if (protocol == null) {
            return false;
        }
        for (Protocol v : Support.v1Protocols) {
            if (v.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int type, byte[] body) {
        return GoodsType.parseProtocolInfo(type, body);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }
}
