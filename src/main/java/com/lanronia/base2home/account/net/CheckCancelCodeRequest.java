/*
 * Body of checkCancelCode, posting the email and the cancellation code together with the account
 * given to BaseRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class CheckCancelCodeRequest extends BaseRequest {

    public String email;

    public String code;


    public CheckCancelCodeRequest(String account, String email, String code) {
        super(account);
        this.email = email;
        this.code = code;
    }
}
