/*
 * Reply type for the arming-state call, with nothing beyond BaseResponse.
 */
package com.lanronia.h502324.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
public class DefendResponse extends BaseResponse {
}
