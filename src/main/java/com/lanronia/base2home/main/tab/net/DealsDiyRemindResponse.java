/*
 * Response type that adds nothing to BaseResponse.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.network.BaseResponse;

public class DealsDiyRemindResponse extends BaseResponse {

}
