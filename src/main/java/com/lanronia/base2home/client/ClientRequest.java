/*
 * A request that only passes its transaction id to BaseRequest.
 */
package com.lanronia.base2home.client;

import com.solritor.base2app.network.BaseRequest;

public class ClientRequest extends BaseRequest {
    public ClientRequest(String transaction) {
        super(transaction);
    }
}
