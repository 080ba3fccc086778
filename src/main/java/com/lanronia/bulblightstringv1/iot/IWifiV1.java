/*
 * Extends IWifi with a checkPact test on two ints and a callback that receives a parsed
 * CmdStatusV0.
 */
package com.lanronia.bulblightstringv1.iot;

import com.lanronia.base2light.ac.adjust.iot.IWifi;

public interface IWifiV1 extends IWifi {
    boolean checkPact(int pactCode, int pactType);

    void onlineV0(CmdStatusV0 command);
}
