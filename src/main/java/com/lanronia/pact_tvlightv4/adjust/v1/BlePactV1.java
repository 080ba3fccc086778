/*
 * Decides BLE protocol support for this TV light. It parses the protocol from the device's system
 * message through GoodsType and checks it against Support.protocols, using the shared Ble instance
 * for the connection.
 */
package com.lanronia.pact_tvlightv4.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.pact_tvlightv4.ble.Ble;
import com.lanronia.pact_tvlightv4.pact.Support;

public class BlePactV1 extends AbsBlePact {

    public BlePactV1(IPactResult4Ble result) {
        super(result);
    }

    @Override
    protected @NonNull
    AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }

    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        // A null protocol is unsupported. Otherwise it is accepted if any entry in
        // Support.protocols matches its type code and sub code.
        if (null == protocol) return false;
        for (Protocol p : Support.protocols) {
            if (p.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int subDeviceType, byte[] sys_msg) {
        return GoodsType.parseProtocolInfo(subDeviceType, sys_msg);
    }

}
