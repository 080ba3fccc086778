/*
 * Update-check reply holding a CheckVersion. getRequest casts the base request back, and the cast
 * throws if that request is of another type.
 */
package com.lanronia.base2home.update.net;

import com.lanronia.base2home.update.download.CheckVersion;
import com.solritor.base2app.network.BaseResponse;

public class DeviceUpdateResponse extends BaseResponse {
    public CheckVersion checkVersion;

    public DeviceUpdateRequest getRequest() {
        return (DeviceUpdateRequest) request;
    }
}
