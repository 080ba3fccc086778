/*
 * Body of the second checkCode overload, which sends an integer type besides the email and code to
 * the same verification path.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class CheckCodeV1Request extends BaseRequest {

    public String email;

    public String code;

    int type;

    public CheckCodeV1Request(String account,String email, String code,int type) {
        super(account);
        this.email = email;
        this.code = code;
        this.type = type;
    }
}
