/*
 * Decides whether a device's protocol belongs to this module. parseProtocol turns the raw code and
 * content into a Protocol through GoodsType, isProtocolSupported checks it against
 * Support.type3Protocols, and getBle supplies the shared Ble instance.
 */
package com.lanronia.bulblightstringv1.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.bulblightstringv1.ble.Ble;
import com.lanronia.bulblightstringv1.pact.Support;

public class BlePactV1 extends AbsBlePact {
    public BlePactV1(IPactResult4Ble pactResult4Ble) {
        super(pactResult4Ble);
    }

    @Override
    @NonNull
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol info) {
        // A protocol that could not be parsed is never supported.
        if (info == null) {
            return false;
        }
        for (Protocol protocolInfo : Support.type3Protocols) {
            // Matches on type code and sub code; the first matching entry is enough.
            if (protocolInfo.matches(info.typeCode, info.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int pro, byte[] content) {
        return GoodsType.parseProtocolInfo(pro, content);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }
}
