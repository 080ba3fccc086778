/*
 * Decides whether a connected device is handled by this module. parseProtocol builds a Protocol
 * from the raw reply through GoodsType.parseProtocolInfo, and isProtocolSupported checks its type
 * and sub code against Support.protocols. The pact works on the shared Ble.instance.
 */
package com.lanronia.pact_tvlightv3.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.pact_tvlightv3.ble.Ble;
import com.lanronia.pact_tvlightv3.pact.Support;

public class BlePactV1 extends AbsBlePact {
    public BlePactV1(IPactResult4Ble ui) {
        super(ui);
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        // A null protocol or an empty Support.protocols gives false. Otherwise the scan stops at
        // the first entry whose matches accepts the protocol's typeCode and subCode.
        if (null == protocol) {
            return false;
        }
        boolean supported = false;
        for (Protocol sp : Support.protocols) {
            if (sp.matches(protocol.typeCode, protocol.subCode)) {
                supported = true;
                break;
            }
        }
        return supported;
    }

    @Override
    protected Protocol parseProtocol(int type, byte[] result) {
        return GoodsType.parseProtocolInfo(type, result);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    private static final String TAG = "BlePactV1";
}
