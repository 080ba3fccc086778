/*
 * Carries a device Wi-Fi MAC string that Gson fills by the field name wifiMac.
 */
package com.lanronia.h721214.communication;

import androidx.annotation.Keep;

@Keep
public class ResultWifiMac extends AbsResult {
    String wifiMac;

    public String getWifiMac() {
        return wifiMac;
    }
}
