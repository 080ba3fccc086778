/*
 * Humidity settings response; adds no fields or methods to BaseResponse.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseHum extends BaseResponse {
}
