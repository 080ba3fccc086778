/*
 * Decides whether a Bluetooth protocol reported by a device is one this light module can drive.
 * GoodsType parses the raw type and content, and a parsed protocol is accepted when it matches an
 * entry in any of three Support protocol lists. The Ble singleton serves as the connection for the
 * base pact class.
 */
package com.lanronia.dreamcolorlightv1.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.dreamcolorlightv1.pact.Support;

class BlePactV1 extends AbsBlePact {
    BlePactV1(IPactResult4Ble result) {
        super(result);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }

    @Override
    protected Protocol parseProtocol(int type, byte[] content) {
        return GoodsType.parseProtocolInfo(type, content);
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Null is rejected. The basic, extended V1 and extended V2 lists are tried in turn, and the
     * first match on type code and sub code returns true.
     */
    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        if (protocol == null) {
            return false;
        }
        for (Protocol protocol1 : Support.basicProtocols) {
            if (protocol1.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        for (Protocol protocol1 : Support.extendedProtocolsV1) {
            if (protocol1.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        for (Protocol protocol1 : Support.extendedProtocolsV2) {
            if (protocol1.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }
}
