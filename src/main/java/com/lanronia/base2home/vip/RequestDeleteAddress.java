/*
 * Request that names one address, by id, to be deleted.
 */
package com.lanronia.base2home.vip;

import com.solritor.base2app.network.BaseRequest;

public class RequestDeleteAddress extends BaseRequest {
    public long addressId;

    public RequestDeleteAddress(String url, long addressId) {
        super(url);
        this.addressId = addressId;
    }
}
