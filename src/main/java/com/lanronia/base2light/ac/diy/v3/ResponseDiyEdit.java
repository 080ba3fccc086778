/*
 * Response with no payload, only typed access to its RequestDiyEdit.
 */
package com.lanronia.base2light.ac.diy.v3;

import com.solritor.base2app.network.BaseResponse;

public class ResponseDiyEdit extends BaseResponse {

    public RequestDiyEdit getRequest() {
        return (RequestDiyEdit) request;
    }
}
