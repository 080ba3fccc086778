/*
 * Fetch request carrying only its BaseRequest transaction id.
 */
package com.lanronia.base2home.community.user;

import com.solritor.base2app.network.BaseRequest;

class UserInfoRequest extends BaseRequest {
    public UserInfoRequest(String transactionId) {
        super(transactionId);
    }
}
