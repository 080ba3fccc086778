/*
 * Call-check result whose enable flag comes from the body; getRequest casts the base request back
 * to show which call id it answers.
 */
package com.lanronia.doorbell.net;

import com.solritor.base2app.network.BaseResponse;

public class CheckCallResponse extends BaseResponse {
    private boolean enable;

    public CheckCallRequest getRequest() {
        return (CheckCallRequest) this.request;
    }

    public boolean isEnable() {
        return enable;
    }
}
