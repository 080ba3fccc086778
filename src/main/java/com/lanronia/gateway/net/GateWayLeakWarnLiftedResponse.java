/*
 * Response to the warning-lifted call, adding nothing to BaseResponse.
 */
package com.lanronia.gateway.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
public class GateWayLeakWarnLiftedResponse extends BaseResponse {
}
