/*
 * Device-change response whose getRequest reads back what was sent.
 */
package com.solritor.lightbelt.alexa.net;

import com.solritor.base2app.network.BaseResponse;

public class GroupDeviceChangeResponse extends BaseResponse {
    /**
     * The cast assumes the inherited request is a GroupDeviceChangeRequest; any other type throws
     * ClassCastException.
     */
    public GroupDeviceChangeRequest getRequest() {
        return (GroupDeviceChangeRequest) request;
    }
}
