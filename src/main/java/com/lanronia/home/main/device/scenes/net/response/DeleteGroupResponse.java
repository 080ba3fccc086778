/*
 * Adds nothing to BaseResponse; it is only marked KeepNoProguard.
 */
package com.lanronia.home.main.device.scenes.net.response;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
public class DeleteGroupResponse extends BaseResponse {
}
