/*
 * Wraps a request ID and a list of DeviceModel entries; EditGroupDevicesResponse casts its request
 * back to this type.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.solritor.base2app.network.BaseRequest;

import java.util.List;

public class EditDeviceListRequest extends BaseRequest {
    /**
     * Holds the caller's list reference, not a copy.
     */
    public List<DeviceModel> devices ;

    public EditDeviceListRequest(String requestID, List<DeviceModel> deviceModels) {
        super(requestID);
        this.devices = deviceModels;
    }
}
