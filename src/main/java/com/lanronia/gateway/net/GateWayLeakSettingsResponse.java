/*
 * Response type for the leak settings call; it adds no fields to BaseResponse.
 */
package com.lanronia.gateway.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
public class GateWayLeakSettingsResponse extends BaseResponse {
}
