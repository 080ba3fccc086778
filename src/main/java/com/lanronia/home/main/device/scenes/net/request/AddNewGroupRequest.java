/*
 * Carries a group name and an int type for creating a group, with the request ID passed up to
 * BaseRequest.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.solritor.base2app.network.BaseRequest;

public class AddNewGroupRequest extends BaseRequest {
    public String name;
    public int type;

    public AddNewGroupRequest(String requestID, String name, int type) {
        super(requestID);
        this.name = name;
        this.type = type;
    }
}
