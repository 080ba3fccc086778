/*
 * Request to exchange points for goods; it holds the chosen Address and Goods by reference, and
 * both must be non-null.
 */
package com.lanronia.base2home.vip;

import androidx.annotation.NonNull;

import com.solritor.base2app.network.BaseRequest;

public class RequestExchangeApply extends BaseRequest {
    public Address address;
    public Goods goods;

    public RequestExchangeApply(String url, @NonNull Address address, @NonNull Goods goods) {
        super(url);
        this.address = address;
        this.goods = goods;
    }
}
