/*
 * Adds nothing to BaseResponse; it is only a distinct response type.
 */
package com.lanronia.thblev1.adjust.setting;

import com.solritor.base2app.network.BaseResponse;

public class ResponseSetting extends BaseResponse {
}
