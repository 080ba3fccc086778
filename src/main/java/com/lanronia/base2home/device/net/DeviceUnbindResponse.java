package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseResponse;

/**
 * Reply shared by both unbind calls, with no fields of its own.
 */
public class DeviceUnbindResponse extends BaseResponse {

}
