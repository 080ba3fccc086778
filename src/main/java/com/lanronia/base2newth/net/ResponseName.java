/*
 * Rename response that casts the stored base request back to RequestName.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseName extends BaseResponse {

    public RequestName getRequest() {
        return (RequestName) this.request;
    }
}
