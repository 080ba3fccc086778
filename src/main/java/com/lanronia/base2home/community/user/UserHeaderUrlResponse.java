package com.lanronia.base2home.community.user;

import com.solritor.base2app.network.BaseResponse;

/**
 * Its data replaces the whole cached UserInfo.
 */
class UserHeaderUrlResponse extends BaseResponse {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
