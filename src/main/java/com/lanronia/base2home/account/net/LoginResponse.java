/*
 * Response of login, where client holds the returned session data as a ClientModel.
 */
package com.lanronia.base2home.account.net;

import com.lanronia.base2home.account.model.ClientModel;
import com.solritor.base2app.network.BaseResponse;

public class LoginResponse extends BaseResponse {

    public ClientModel client;
}
