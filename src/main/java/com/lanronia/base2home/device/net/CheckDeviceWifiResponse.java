/*
 * Holds the Wi-Fi state returned by the check call.
 */
package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseResponse;

public class CheckDeviceWifiResponse extends BaseResponse {

    private boolean connectedWifi;

    public boolean isConnectedWifi() {
        return connectedWifi;
    }
}
