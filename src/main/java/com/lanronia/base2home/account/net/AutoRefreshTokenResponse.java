/*
 * Response of autoRefreshToken, where data holds the new token, refresh token and expiry cycle in
 * the same shape as RefreshTokenResponse.Data.
 */
package com.lanronia.base2home.account.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class AutoRefreshTokenResponse extends BaseResponse {

    public Data data;

    @Keep
    public static class Data {
        public String token;
        public String refreshToken;
        public int tokenExpireCycle;
    }

}
