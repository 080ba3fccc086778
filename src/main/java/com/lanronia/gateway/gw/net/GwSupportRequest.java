/*
 * Request for the gateway entrance check, carrying only a tag.
 */
package com.lanronia.gateway.gw.net;

import com.solritor.base2app.network.BaseRequest;

public class GwSupportRequest extends BaseRequest {
    public GwSupportRequest(String tag) {
        super(tag);
    }
}
