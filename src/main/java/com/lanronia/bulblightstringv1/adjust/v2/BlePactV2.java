/*
 * Connects the bulb string's shared Ble instance to the common BLE protocol flow and accepts a
 * device only when its parsed protocol matches an entry of Support.type5Protocols by type code and
 * sub code.
 */
package com.lanronia.bulblightstringv1.adjust.v2;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.bulblightstringv1.ble.Ble;
import com.lanronia.bulblightstringv1.pact.Support;

public class BlePactV2 extends AbsBlePact {
    public BlePactV2(IPactResult4Ble pactResult42H) {
        super(pactResult42H);
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        // A null protocol is rejected before any match is tried.
        if (protocol == null) return false;
        for (Protocol protocol1 : Support.type5Protocols) {
            if (protocol1.matches(protocol.typeCode, protocol.subCode)) return true;
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int bleVersionType, byte[] content) {
        return GoodsType.parseProtocolInfo(bleVersionType, content);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV2";
    }
}
