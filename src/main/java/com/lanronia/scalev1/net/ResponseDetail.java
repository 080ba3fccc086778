/*
 * Response whose data field holds one Scale record.
 */
package com.lanronia.scalev1.net;

import com.lanronia.scalev1.db.Scale;
import com.solritor.base2app.network.BaseResponse;

public class ResponseDetail extends BaseResponse {
    public Scale data;
}
