/*
 * Body of the first checkCode overload, posting an email and a code to the same verification path
 * that CheckCodeV1Request uses.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class CheckCodeRequest extends BaseRequest {

    public String email;

    public String code;


    public CheckCodeRequest(String account, String email, String code) {
        super(account);
        this.email = email;
        this.code = code;
    }
}
