/*
 * Request that carries only the transaction id used to match its response.
 */
package com.lanronia.base2home.sku.net;

import com.solritor.base2app.network.BaseRequest;

public class ColorsRequest extends BaseRequest {
    public ColorsRequest(String transaction) {
        super(transaction);
    }
}
