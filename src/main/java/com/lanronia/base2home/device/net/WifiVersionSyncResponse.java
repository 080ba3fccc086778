package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseResponse;

/**
 * Reply to the Wi-Fi version sync, with no fields of its own.
 */
public class WifiVersionSyncResponse extends BaseResponse {
}
