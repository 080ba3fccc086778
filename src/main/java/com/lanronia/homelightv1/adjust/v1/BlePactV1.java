/*
 * Decides whether a scanned Bluetooth device belongs to this light. It parses a Protocol from the
 * device model code and broadcast bytes with GoodsType.parseProtocolInfo, and accepts it only if
 * an entry in Support.protocols matches its type and sub code. It uses the same Ble.instance
 * singleton as BleOpV1.
 */
package com.lanronia.homelightv1.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.homelightv1.ble.Ble;
import com.lanronia.homelightv1.pact.Support;

class BlePactV1 extends AbsBlePact {
    BlePactV1(IPactResult4Ble pactResult4Ble) {
        super(pactResult4Ble);
    }

    @Override
    @NonNull
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        // A null protocol is rejected without scanning the table.
        if (protocol == null) {
            return false;
        }
        // Linear scan that returns on the first match; an empty table rejects everything.
        for (Protocol support : Support.protocols) {
            if (support.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int deviceModelCode, byte[] broadcastData) {
        return GoodsType.parseProtocolInfo(deviceModelCode, broadcastData);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }
}
