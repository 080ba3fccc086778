/*
 * Reply to the name-and-rate save, received as an event and matched by transaction.
 */
package com.lanronia.thblewifiv1.add;

import com.solritor.base2app.network.BaseResponse;

public class ResponseSettingNameAndRate extends BaseResponse {

}
