/*
 * Response type adding no fields beyond what BaseResponse already carries.
 */
package com.lanronia.thblewifiv1.adjust.setting;

import com.solritor.base2app.network.BaseResponse;

public class ResponseSetting extends BaseResponse {

}
