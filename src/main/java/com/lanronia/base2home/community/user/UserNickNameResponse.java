package com.lanronia.base2home.community.user;

import com.solritor.base2app.network.BaseResponse;

/**
 * Reply to a nickname change; its UserInfo replaces UserInfoM's cached copy.
 */
class UserNickNameResponse extends BaseResponse {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
