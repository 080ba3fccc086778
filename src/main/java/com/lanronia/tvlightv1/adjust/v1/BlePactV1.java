/*
 * Checks whether a scanned device belongs to this module. parseProtocol derives a Protocol from
 * the goods type and raw BLE bytes using GoodsType, and isProtocolSupported compares that Protocol
 * with the supported list.
 */
package com.lanronia.tvlightv1.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.tvlightv1.ble.Ble;
import com.lanronia.tvlightv1.pact.Support;

/**
 * Accepts a device only if the protocol parsed from its BLE data matches an entry in
 * Support.protocols.
 */
public class BlePactV1 extends AbsBlePact {

    public BlePactV1(IPactResult4Ble result4Ble) {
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
        // A null protocol is rejected before the scan.
        if (null == protocol) {
            return false;
        }
        for (Protocol p : Support.protocols) {
            // Matching uses only type code and sub code, and the first hit returns true.
            if (p.matches(protocol.typeCode, protocol.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int goodsType, byte[] bleData) {
        return GoodsType.parseProtocolInfo(goodsType, bleData);
    }
}
