/*
 * Update-check request built from the given versions, sku, device ID and spec, plus stored
 * settings. The client ID comes from ClientConfig, and accountId is filled from AccountConfig only
 * when a token is present. Otherwise accountId stays null.
 */
package com.lanronia.base2home.update.net;

import com.lanronia.base2home.account.config.ClientConfig;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.network.BaseRequest;

public class DeviceUpdateRequest extends BaseRequest {
    public String accountId;
    public String clientId;
    //设备ID
    public String deviceId;
    public String versionSoft;
    public String versionHard;
    public String sku;
    public String spec;


    public DeviceUpdateRequest(String url, String versionSoft, String versionHard, String sku, String deviceID,String spec) {
        super(url);
        this.versionSoft = versionSoft;
        this.versionHard = versionHard;
        this.sku = sku;
        AccountConfig accountConfig = AccountConfig.read();
        if(accountConfig.isHadToken()) {
            this.accountId = String.valueOf(accountConfig.getAccountId());
        }
        ClientConfig clientConfig = ClientConfig.read();
        clientId = clientConfig.getClient();
        deviceId = deviceID;
        this.spec=spec;
    }
}
