/*
 * Adds to IWifi a callback for a parsed CmdStatusV0 and a pact check by sku and version code.
 */
package com.lanronia.pact_tvlightv2.iot;

import com.lanronia.base2light.ac.adjust.iot.IWifi;

public interface IWifiV1 extends IWifi {
    void onlineV0(CmdStatusV0 cmdStatus);

    boolean checkPact(int sku, int wifiMcuVersionCode);
}
