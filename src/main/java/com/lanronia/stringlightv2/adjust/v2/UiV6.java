/*
 * Keeps all of UiV3's behaviour but accepts a (blueType, version) pair only when an entry of
 * Support.type40Protocols matches it, which is the same list IotPactV6 checks.
 */
package com.lanronia.stringlightv2.adjust.v2;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.stringlightv2.pact.Support;

class UiV6 extends UiV3 {

    public UiV6(IUiResult4BleIot uiResult4BleIot, BleIotInfo bleIotInfo) {
        super(uiResult4BleIot, bleIotInfo);
    }

    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        for (Protocol protocol : Support.type40Protocols) {
            if (protocol.matches(blueType, version)) {
                return true;
            }
        }

        return false;
    }

}
