/*
 * BLE protocol gate for this light: it uses the shared Ble.instance and decodes a protocol with
 * GoodsType.parseProtocolInfo. It accepts a protocol only if some entry of Support.protocols
 * matches its type code and sub code.
 */
package com.lanronia.bulblightstringv2.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.bulblightstringv2.ble.Ble;
import com.lanronia.bulblightstringv2.pact.Support;

public class BlePactV1 extends AbsBlePact {
    public BlePactV1(IPactResult4Ble hookBle) {
        super(hookBle);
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
        // A null protocol, or one that no entry matches, is rejected; the loop stops at the first
        // match.
        if (protocol == null) return false;
        for (Protocol p : Support.protocols) {
            if (p.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int type, byte[] bytes) {
        return GoodsType.parseProtocolInfo(type, bytes);
    }

}
