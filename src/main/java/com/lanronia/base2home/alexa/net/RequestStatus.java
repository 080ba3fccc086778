/*
 * Request object pairing a transaction id, passed to the base request, with an acLinkType integer.
 */
package com.lanronia.base2home.alexa.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestStatus extends BaseRequest{
    int acLinkType;

    public RequestStatus(String transaction, int acLinkType) {
        super(transaction);
        this.acLinkType = acLinkType;
    }
}
