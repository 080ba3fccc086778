/*
 * Response to the client-info post; getRequest casts the inherited request field and throws
 * ClassCastException if it holds another type.
 */
package com.lanronia.base2home.client;

import com.solritor.base2app.network.BaseResponse;

public class ClientResponse extends BaseResponse {
    public ClientRequest getRequest() {
        return (ClientRequest) request;
    }
}
