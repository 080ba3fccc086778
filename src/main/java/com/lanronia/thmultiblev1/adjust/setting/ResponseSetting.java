/*
 * Empty BaseResponse subclass used as a response type; it adds no fields.
 */
package com.lanronia.thmultiblev1.adjust.setting;

import com.solritor.base2app.network.BaseResponse;

public class ResponseSetting extends BaseResponse {

}
