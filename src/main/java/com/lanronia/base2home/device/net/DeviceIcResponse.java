package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseResponse;

/**
 * Reply to the ic settings update, with no fields of its own.
 */
public class DeviceIcResponse extends BaseResponse {
}
