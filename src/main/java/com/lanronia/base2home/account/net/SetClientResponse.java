/*
 * Response of setClient with no fields beyond those of BaseResponse.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseResponse;

public class SetClientResponse extends BaseResponse {

}
