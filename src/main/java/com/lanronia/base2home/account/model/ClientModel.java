/*
 * Holds the account id, tokens, expiry cycle, client, push token and topic fields carried in
 * LoginResponse.client.
 */
package com.lanronia.base2home.account.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class ClientModel {
    public int accountId;
    public String token;
    public String refreshToken;
    public int tokenExpireCycle;
    public String client;
    public String A;
    public String B;
    public String pushToken;
    public String topic;
}
