/*
 * Bluetooth side of the protocol check for this lamp. parseProtocol reads the protocol from the
 * device's read data, and isProtocolSupported accepts it only if some entry in Support.protocols
 * matches its type and sub code.
 */
package com.lanronia.tablelampv1.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.tablelampv1.ble.Ble;
import com.lanronia.tablelampv1.pact.Support;

class BlePactV1 extends AbsBlePact {

    BlePactV1(IPactResult4Ble bleResult) {
        super(bleResult);
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.shared;
    }

    @Override
    protected boolean isProtocolSupported(Protocol pact) {
        // A null protocol is rejected before the loop reads its codes.
        if (pact == null) {
            return false;
        }
        for (Protocol support : Support.protocols) {
            if (support.matches(pact.typeCode, pact.subCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int readState, byte[] data) {
        return GoodsType.parseProtocolInfo(readState, data);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }
}
