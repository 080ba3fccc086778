/*
 * Checks device protocols for this bulb on the shared Ble.instance. parseProtocol lets GoodsType
 * decode the raw bytes into a Protocol, and isProtocolSupported accepts it when any entry in
 * Support.protocols matches its type code and sub code.
 */
package com.lanronia.bulblightv2.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.bulblightv2.ble.Ble;
import com.lanronia.bulblightv2.pact.Support;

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
        // A null protocol is rejected before its codes are read.
        if (protocol == null) {
            return false;
        }
        for (Protocol wifi : Support.protocols) {
            if (wifi.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int proType2, byte[] bytes) {
        return GoodsType.parseProtocolInfo(proType2, bytes);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }
}
