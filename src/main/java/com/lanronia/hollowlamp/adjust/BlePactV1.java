/*
 * Decides whether this lamp module can handle a BLE device. The advertised bytes are parsed into a
 * Protocol using the goods type, and that Protocol is accepted only if an entry in
 * Support.supportedProtocols matches its typeCode and subCode.
 */
package com.lanronia.hollowlamp.adjust;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.hollowlamp.ble.Ble;
import com.lanronia.hollowlamp.pact.Support;

class BlePactV1 extends AbsBlePact {
    BlePactV1(IPactResult4Ble iPactResult4Ble) {
        super(iPactResult4Ble);
    }

    @NonNull
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean isProtocolSupported(Protocol protocol) {
        // A null Protocol, for example when parsing finds nothing, is treated as unsupported
        // rather than raising an error.
        if(protocol==null){
            return false;
        }
        // Linear scan that stops at the first supported entry whose typeCode and subCode match.
        for (Protocol p : Support.supportedProtocols) {
            if(p.matches(protocol.typeCode,protocol.subCode)){
                return true;
            }
        }
        return false;
    }

    @Override
    protected Protocol parseProtocol(int goodsType, byte[] bytes) {
        return GoodsType.parseProtocolInfo(goodsType, bytes);
    }

    @Override
    protected String getLogTag() {
        return "BlePactV1";
    }
}
