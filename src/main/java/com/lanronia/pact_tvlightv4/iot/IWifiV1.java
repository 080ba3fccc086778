/*
 * Extends IWifi with a CmdStatusV0 status callback and a pact check.
 */
package com.lanronia.pact_tvlightv4.iot;

import com.lanronia.base2light.ac.adjust.iot.IWifi;

public interface IWifiV1 extends IWifi {

    void onlineV0(CmdStatusV0 cmd);

    boolean checkPact(int pactType, int pactCode);
}
