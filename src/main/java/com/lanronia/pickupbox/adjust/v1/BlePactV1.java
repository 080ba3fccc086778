/*
 * Protocol layer for this device's BLE link. It works through the shared Ble.instance, decodes
 * protocol info from the goods type and raw data through GoodsType, and accepts a protocol only
 * when an entry in Support.protocols matches its type code and sub code.
 */
package com.lanronia.pickupbox.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.pickupbox.ble.Ble;
import com.lanronia.pickupbox.pact.Support;

public class BlePactV1 extends AbsBlePact {

    BlePactV1(IPactResult4Ble result4Ble) {
        super(result4Ble);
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
        if (protocol == null) {
            return false;
        }
        // One matching entry is enough. A protocol that no entry matches, or a null one, is
        // rejected.
        for (Protocol p : Support.protocols) {
            if (p.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int goodsType, byte[] data) {
        return GoodsType.parseProtocolInfo(goodsType, data);
    }
}
