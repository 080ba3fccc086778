/*
 * Response type for settings requests; declares nothing beyond BaseResponse.
 */
package com.lanronia.pact_bbqv1.setting;

import com.solritor.base2app.network.BaseResponse;

public class ResponseSetting extends BaseResponse {

}
