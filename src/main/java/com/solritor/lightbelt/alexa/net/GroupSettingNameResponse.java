/*
 * Setting response whose getRequest casts the inherited request back to GroupSettingNameRequest.
 */
package com.solritor.lightbelt.alexa.net;

import com.solritor.base2app.network.BaseResponse;

public class GroupSettingNameResponse extends BaseResponse {
    public GroupSettingNameRequest getRequest() {
        return (GroupSettingNameRequest) request;
    }
}
