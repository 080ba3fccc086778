/*
 * Response whose data field holds a list of Scale records.
 */
package com.lanronia.scalev1.net;

import com.lanronia.scalev1.db.Scale;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseHistory extends BaseResponse {
    public List<Scale> data;
}
