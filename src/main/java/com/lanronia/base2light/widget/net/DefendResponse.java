/*
 * Response type for DefendRequest that adds nothing to BaseResponse.
 */
package com.lanronia.base2light.widget.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
public class DefendResponse extends BaseResponse {
}
