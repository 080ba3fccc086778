/*
 * Decides which protocols reported over Bluetooth are accepted by the frame that FrameV2 builds. A
 * type and sub-code pair is accepted if it appears in Support.type1Protocols or in
 * Support.type1ExtraProtocols. Raw type and code bytes are turned into a Protocol through
 * GoodsType.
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

class BlePactV2 extends AbsBlePact {
    BlePactV2(IPactResult4Ble ble) {
        super(ble);
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol p) {
        // Null is rejected before the log line, which reads the protocol's fields.
        if (p == null) return false;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "isSupportProtocol() pactType = " + p.typeCode + " ; pactCode = " + p.subCode);
        }

        // The base list is checked first and then the extra list; the first match returns true,
        // and a pair found in neither list is unsupported.
        for (Protocol protocol : Support.type1Protocols) {
            if (protocol.matches(p.typeCode, p.subCode)) {
                return true;
            }
        }

        for (Protocol protocol : Support.type1ExtraProtocols) {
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
        return "BlePactV2";
    }
}
