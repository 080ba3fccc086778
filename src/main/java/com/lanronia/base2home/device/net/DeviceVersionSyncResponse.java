package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseResponse;

/**
 * 设备版本同步
 */
public class DeviceVersionSyncResponse extends BaseResponse {
}
