/*
 * Body of setPushToken, sending a push token and, optionally, its type together with the account.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class SetPushTokenRequest extends BaseRequest {

    public String pushToken;
    public String tokenType;

    /**
     * This overload leaves tokenType null.
     */
    public SetPushTokenRequest(String account, String pushToken) {
        super(account);
        this.pushToken = pushToken;
    }

    public SetPushTokenRequest(String account, String pushToken, String tokenType) {
        super(account);
        this.pushToken = pushToken;
        this.tokenType = tokenType;
    }
}
