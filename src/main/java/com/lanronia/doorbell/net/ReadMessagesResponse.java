/*
 * Read-marking result whose getRequest casts the base request back to recover the device and ids.
 */
package com.lanronia.doorbell.net;

import com.solritor.base2app.network.BaseResponse;

public class ReadMessagesResponse extends BaseResponse {
    public ReadMessagesRequest getRequest() {
        return (ReadMessagesRequest) this.request;
    }
}
