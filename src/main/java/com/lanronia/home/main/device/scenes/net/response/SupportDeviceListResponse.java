/*
 * Carries a list of DeviceModel entries in data, with the class marked KeepNoProguard.
 */
package com.lanronia.home.main.device.scenes.net.response;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

@KeepNoProguard
public class SupportDeviceListResponse extends BaseResponse {
    public List<DeviceModel> data;
}
