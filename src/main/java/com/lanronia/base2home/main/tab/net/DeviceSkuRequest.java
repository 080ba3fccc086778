/*
 * Request carrying an account id next to the API path, readable back through getAccountId.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.network.BaseRequest;

public class DeviceSkuRequest extends BaseRequest {

    private int accountId;

    public DeviceSkuRequest(String api, int accountId) {
        super(api);
        this.accountId = accountId;
    }

    public int getAccountId() {
        return accountId;
    }
}
