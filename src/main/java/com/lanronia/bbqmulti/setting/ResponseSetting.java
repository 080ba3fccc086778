/*
 * Declares no members; all behaviour comes from BaseResponse.
 */
package com.lanronia.bbqmulti.setting;

import com.solritor.base2app.network.BaseResponse;

public class ResponseSetting extends BaseResponse {
}
