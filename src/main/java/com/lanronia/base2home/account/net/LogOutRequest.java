/*
 * Body of logOut, holding only the account passed to BaseRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class LogOutRequest extends BaseRequest {
    public LogOutRequest(String account) {
        super(account);
    }
}
