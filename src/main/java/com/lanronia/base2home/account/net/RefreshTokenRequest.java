/*
 * Body of refreshToken, sending a refresh token together with the account given to BaseRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class RefreshTokenRequest extends BaseRequest {
    public String refreshToken;
    public RefreshTokenRequest(String account, String refreshToken) {
        super(account);
        this.refreshToken = refreshToken;
    }
}
