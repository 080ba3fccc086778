/*
 * Protocol check for this device family's BLE pact. GoodsType parses a protocol from the type and
 * sub-code bytes, and it is accepted only if some entry in Support.protocols matches its type code
 * and sub-code.
 */
package com.lanronia.carlightv1.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.carlightv1.ble.Ble;
import com.lanronia.carlightv1.pact.Support;

public class BlePactV1 extends AbsBlePact {

    public BlePactV1(IPactResult4Ble pactResult) {
        super(pactResult);
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }


    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        // A null protocol is rejected, and when no entry matches, the loop falls through to false.
        if (null == protocol) return false;
        for (Protocol item : Support.protocols) {
            if (item.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int type, byte[] subCode) {
        return GoodsType.parseProtocolInfo(type, subCode);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }
}
