/*
 * Request for the group list, carrying only the app version passed to BaseRequest.
 */
package com.lanronia.widget.net;

import com.solritor.base2app.network.BaseRequest;

public class GroupListRequest extends BaseRequest {
    public GroupListRequest(String appVersion) {
        super(appVersion);
    }
}
