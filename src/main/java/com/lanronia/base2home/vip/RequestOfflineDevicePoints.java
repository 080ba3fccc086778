/*
 * Request carrying a list of devices; the list is held by reference, so later changes to that list
 * also show in this request.
 */
package com.lanronia.base2home.vip;

import com.lanronia.base2home.device.SimpleDevice;
import com.solritor.base2app.network.BaseRequest;

import java.util.List;

public class RequestOfflineDevicePoints extends BaseRequest {
    public List<SimpleDevice> devices;

    public RequestOfflineDevicePoints(String url, List<SimpleDevice> devices) {
        super(url);
        this.devices = devices;
    }
}
