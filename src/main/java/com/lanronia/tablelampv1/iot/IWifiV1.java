/*
 * Extends IWifi with a callback that takes a CmdStatusV0 and a scene/subscene check.
 */
package com.lanronia.tablelampv1.iot;

import com.lanronia.base2light.ac.adjust.iot.IWifi;

public interface IWifiV1 extends IWifi {
    void onlineV0(CmdStatusV0 cmdStatus);

    boolean checkPact(int scene, int subscene);
}
