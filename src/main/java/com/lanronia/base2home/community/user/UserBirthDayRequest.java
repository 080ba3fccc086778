/*
 * The birthday change request: the transaction id plus the new UserInfo.BirthDay, held in the
 * birthday field.
 */
package com.lanronia.base2home.community.user;

import com.solritor.base2app.network.BaseRequest;

class UserBirthDayRequest extends BaseRequest {
    UserInfo.BirthDay birthday;

    UserBirthDayRequest(String transactionId, UserInfo.BirthDay birthday) {
        super(transactionId);
        this.birthday = birthday;
    }
}
