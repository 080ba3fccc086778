/*
 * The avatar change request: the transaction id plus the new avatar URL, held in headerUrl.
 */
package com.lanronia.base2home.community.user;

import com.solritor.base2app.network.BaseRequest;

class UserHeaderUrlRequest extends BaseRequest {
    String headerUrl;

    UserHeaderUrlRequest(String transactionId, String headerUrl) {
        super(transactionId);
        this.headerUrl = headerUrl;
    }
}
