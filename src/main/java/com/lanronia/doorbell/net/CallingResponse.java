/*
 * Response type for the calling heartbeat; it adds nothing to BaseResponse.
 */
package com.lanronia.doorbell.net;

import com.solritor.base2app.network.BaseResponse;

public class CallingResponse extends BaseResponse {

}
