/*
 * Body of login, carrying the email and password together with the account given to BaseRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.DeviceUtil;

public class LoginRequest extends BaseRequest {

    public String email;

    public String password;

    public String client;

    public LoginRequest(String account, String email, String password) {
        super(account);
        this.email = email;
        this.password = password;
        // client is filled from the device UUID that DeviceUtil returns when the object is built,
        // rather than passed in by the caller.
        client = DeviceUtil.getDeviceUuid(BaseApplication.getContext());
    }
}
