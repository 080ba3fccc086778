/*
 * Response type for the Wi-Fi report call; it adds nothing to the base response.
 */
package com.lanronia.base2home.analytics.service;

import com.solritor.base2app.network.BaseResponse;

public class RecordWifiInfoResponse extends BaseResponse {
}
