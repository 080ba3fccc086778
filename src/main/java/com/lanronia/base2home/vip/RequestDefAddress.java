/*
 * Request that names one address, by id, to become the default.
 */
package com.lanronia.base2home.vip;

import com.solritor.base2app.network.BaseRequest;

public class RequestDefAddress extends BaseRequest {
    public long addressId;

    public RequestDefAddress(String url, long addressId) {
        super(url);
        this.addressId = addressId;
    }
}
