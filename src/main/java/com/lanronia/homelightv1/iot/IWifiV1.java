/*
 * Extends IWifi with a pact code and version check and with delivery of a parsed CmdStatusV0.
 */
package com.lanronia.homelightv1.iot;

import com.lanronia.base2light.ac.adjust.iot.IWifi;

public interface IWifiV1 extends IWifi {
    boolean checkPact(int pactCode, int pactVersion);

    void onlineV0(CmdStatusV0 cmd);
}
