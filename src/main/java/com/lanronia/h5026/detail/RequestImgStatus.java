/*
 * Request whose only value is the transaction string, which ImgStatusManager uses to match
 * responses.
 */
package com.lanronia.h5026.detail;

import com.solritor.base2app.network.BaseRequest;

public class RequestImgStatus extends BaseRequest {
    public RequestImgStatus(String transaction) {
        super(transaction);
    }
}
