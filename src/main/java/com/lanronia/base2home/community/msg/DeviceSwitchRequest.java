/*
 * Request body carrying the wanted device notification switch value, tagged with a transaction so
 * its response can be matched.
 */
package com.lanronia.base2home.community.msg;

import com.solritor.base2app.network.BaseRequest;

class DeviceSwitchRequest extends BaseRequest {
    private boolean deviceSwitch;

    DeviceSwitchRequest(String transaction, boolean deviceSwitch) {
        super(transaction);
        this.deviceSwitch = deviceSwitch;
    }

    boolean isDeviceSwitch() {
        return deviceSwitch;
    }
}
