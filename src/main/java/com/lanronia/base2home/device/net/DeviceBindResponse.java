/*
 * Server reply to a bind request, with the original request reachable through getRequest.
 */
package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseResponse;

public class DeviceBindResponse extends BaseResponse {
    /**
     * Public and true by default, so callers can flag a response invalid after it arrives.
     */
    public boolean valid = true;
    private boolean bound;
    private boolean otherBound;

    public DeviceBindRequest getRequest() {
        // Casts the stored request; a request of another type throws ClassCastException.
        return (DeviceBindRequest) this.request;
    }

    public boolean isBound() {
        return bound;
    }

    public boolean isOtherBound() {
        return otherBound;
    }
}
