/*
 * Reuses UiV4's behaviour but claims only the protocols in Support.type39Protocols, matching
 * BlePactV3's filter.
 */
package com.lanronia.stringlightv2.adjust.v1;

import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.stringlightv2.pact.Support;

class UiV5 extends UiV4 {
    public UiV5(IUiResult4Ble uiResult4Ble, BleInfo bleInfo) {
        super(uiResult4Ble, bleInfo);
    }

    @Override
    public boolean isSupportProtocol(int type, int subCode) {
        // Returns true on the first match and false if no entry matches.
        for (Protocol each : Support.type39Protocols) {
            if (each.matches(type, subCode)) {
                return true;
            }
        }
        return false;
    }
}
