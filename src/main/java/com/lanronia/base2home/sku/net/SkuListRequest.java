/*
 * Request that holds a transaction id plus the local language, which is read once in the
 * constructor.
 */
package com.lanronia.base2home.sku.net;

import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.AppUtil;

public class SkuListRequest extends BaseRequest {
    String language;

    public SkuListRequest(String transaction) {
        super(transaction);
        language = AppUtil.getLocalLanguage();
    }
}
