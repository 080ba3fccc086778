/*
 * Request for a road-map like action, naming the map, template and like state.
 */
package com.lanronia.home.main.cs;

import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.DeviceUtil;

public class RequestRoadMapLike extends BaseRequest {
    public int accountId;
    public String client;
    public int roadMapId;
    public int templateId;
    public int state;

    public RequestRoadMapLike(String tag, int roadMapId, int templateId, int state) {
        super(tag);
        this.roadMapId = roadMapId;
        this.templateId = templateId;
        this.state = state;
        // The client and accountId are filled at construction from the device UUID and the stored
        // account config, so callers pass only the map, template and state.
        this.client = DeviceUtil.getDeviceUuid(BaseApplication.getContext());
        this.accountId = AccountConfig.read().getAccountId();
    }
}
