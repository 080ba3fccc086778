/*
 * Request for the gateway list; it passes only a tag to BaseRequest.
 */
package com.lanronia.gateway.gw.net;

import com.solritor.base2app.network.BaseRequest;

public class GwListRequest extends BaseRequest {
    public GwListRequest(String tag) {
        super(tag);
    }
}
