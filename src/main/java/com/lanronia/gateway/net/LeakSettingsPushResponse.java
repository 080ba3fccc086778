/*
 * Response to the push change; getRequest casts the stored request back to its type.
 */
package com.lanronia.gateway.net;

import com.solritor.base2app.network.BaseResponse;

public class LeakSettingsPushResponse extends BaseResponse {
    public LeakSettingsPushRequest getRequest() {
        return (LeakSettingsPushRequest) request;
    }
}
