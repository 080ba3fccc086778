package com.lanronia.base2home.device.net;

import com.lanronia.base2home.main.AbsDevice;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

/**
 * Reply listing the devices; devices may be null when none are returned.
 */
public class DeviceListResponse extends BaseResponse {
    public List<AbsDevice> devices;

}
