/*
 * Request holding a tag, passed to BaseRequest, and the varargs SKU array, stored without copying.
 */
package com.lanronia.base2home.shopping.net;

import com.solritor.base2app.network.BaseRequest;

public class GuideRequest extends BaseRequest {
    public String[] sku;
    public GuideRequest(String tag,String... sku) {
        super(tag);
        this.sku=sku;
    }
}
