/*
 * Bluetooth protocol check for the frame built by FrameV4: a protocol is accepted only when an
 * entry of Support.type40Protocols matches its type and sub-code, and raw bytes are parsed into a
 * Protocol by GoodsType.
 */
package com.lanronia.stringlightv2.adjust.v2;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

class BlePactV4 extends AbsBlePact {
    BlePactV4(IPactResult4Ble ble) {
        super(ble);
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }


    @Override
    protected boolean isProtocolSupported(Protocol p) {
        // Null is rejected first, since the log line reads the protocol's fields.
        if (p == null) return false;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BlePactV4", "isSupportProtocol() pactType = " + p.typeCode + " ; pactCode = " + p.subCode);
        }

        // Unlike BlePactV2, there is a single list and no extra set.
        for (Protocol protocol : Support.type40Protocols) {
            if (protocol.matches(p.typeCode, p.subCode)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected Protocol parseProtocol(int pType, byte[] pCode) {
        return GoodsType.parseProtocolInfo(pType, pCode);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV4";
    }
}
