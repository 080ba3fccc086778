/*
 * Response with no payload of its own, only typed access to its RequestChangeDiyGroup.
 */
package com.lanronia.base2light.ac.diy.v3;

import com.solritor.base2app.network.BaseResponse;

public class ResponseChangeDiyGroup extends BaseResponse {
    public RequestChangeDiyGroup getRequest() {
        return (RequestChangeDiyGroup) request;
    }
}
