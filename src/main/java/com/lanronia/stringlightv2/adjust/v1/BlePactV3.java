/*
 * Same adapter as BlePactV1, but it accepts only protocols matching an entry in
 * Support.type39Protocols. It parses with GoodsType and sends through the shared Ble instance.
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

class BlePactV3 extends AbsBlePact {
    BlePactV3(IPactResult4Ble result) {
        super(result);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV3";
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        // A null parse result counts as unsupported.
        if (null == protocol) {
            return false;
        }
        for (Protocol each : Support.type39Protocols) {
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
}
