/*
 * Request that carries nothing beyond the key passed to BaseRequest.
 */
package com.lanronia.base2light.ac.diy.v3;

import com.solritor.base2app.network.BaseRequest;

public class RequestDiyGroups extends BaseRequest {
    public RequestDiyGroups(String key) {
        super(key);
    }
}
