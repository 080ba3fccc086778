package com.lanronia.base2home.community.user;

import com.solritor.base2app.network.BaseResponse;

/**
 * Holds the UserInfo passed to UserInfoM.onUserInfoResponse; there is no setter here.
 */
class UserInfoResponse extends BaseResponse {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
