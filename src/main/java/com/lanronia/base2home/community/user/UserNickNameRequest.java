package com.lanronia.base2home.community.user;

import com.solritor.base2app.network.BaseRequest;

/**
 * Nickname change request that pairs the new nickName with the transaction id UserInfoM checks on
 * the reply.
 */
class UserNickNameRequest extends BaseRequest {
    String nickName;

    public UserNickNameRequest(String transactionId, String nickName) {
        super(transactionId);
        this.nickName = nickName;
    }
}
