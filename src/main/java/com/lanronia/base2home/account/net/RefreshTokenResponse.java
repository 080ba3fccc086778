/*
 * Response of refreshToken, where data holds the new token, refresh token and expiry cycle in the
 * same shape as AutoRefreshTokenResponse.Data.
 */
package com.lanronia.base2home.account.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class RefreshTokenResponse extends BaseResponse {
    public Data data; //refresh 回来的 token
    @Keep
    public static class Data {
        public String token;
        public String refreshToken;
        public int tokenExpireCycle;
    }
}
