/*
 * Body of readIot, holding only the account passed to BaseRequest.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.network.BaseRequest;

public class IotRequest extends BaseRequest {
    public IotRequest(String account) {
        super(account);
    }
}
