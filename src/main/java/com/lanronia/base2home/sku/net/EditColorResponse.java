/*
 * Response with no payload of its own. getRequest casts the stored request to EditColorRequest.
 */
package com.lanronia.base2home.sku.net;

import com.solritor.base2app.network.BaseResponse;

public class EditColorResponse extends BaseResponse {

    public EditColorRequest getRequest() {
        return (EditColorRequest) request;
    }
}
