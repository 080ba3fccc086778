/*
 * Checks reported protocols against the Support.protocols list and parses protocol info from a
 * payload via GoodsType, working over the shared Ble instance.
 */
package com.lanronia.pact_tvlightv2.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.pact_tvlightv2.ble.Ble;
import com.lanronia.pact_tvlightv2.pact.Support;

public class BlePactV1 extends AbsBlePact {
    BlePactV1(IPactResult4Ble opResult) {
        super(opResult);
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.sharedInstance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol info) {
        // A null protocol is rejected. Otherwise the first entry in Support.protocols whose
        // matches accepts the type and sub code makes it supported; no match returns false.
        if(info == null) return false;
        for (Protocol supportedProtocol : Support.protocols) {
            if(supportedProtocol.matches(info.typeCode, info.subCode)){
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int goodsType, byte[] payload) {
        return GoodsType.parseProtocolInfo(goodsType, payload);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }
}
