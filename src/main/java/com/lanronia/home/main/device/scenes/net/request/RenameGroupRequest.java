/*
 * Pairs the request ID, passed to BaseRequest, with the new name string kept in a public field.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.solritor.base2app.network.BaseRequest;

public class RenameGroupRequest extends BaseRequest {

    public String name;
    public RenameGroupRequest(String requestID, String name) {
        super(requestID);
        this.name = name;
    }
}
