/*
 * Request holding only the account passed to BaseRequest, with no fields of its own.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class AutoRefreshTokenResquest extends BaseRequest {
    public AutoRefreshTokenResquest(String account) {
        super(account);
    }
}
