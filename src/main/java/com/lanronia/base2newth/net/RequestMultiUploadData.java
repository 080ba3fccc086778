/*
 * Body for the multi-record upload, with datas holding the records as one pre-built string.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestMultiUploadData extends BaseRequest {

    public String sku;
    public String device;
    public String datas;/*数据*/

    public RequestMultiUploadData(String transaction, String sku, String iot, String datas) {
        super(transaction);
        this.sku = sku;
        this.device = iot;
        this.datas = datas;
    }

    /**
     * The key is plain concatenation with no separator, e.g. sku "S1", device "D2" and transaction
     * "T3" give "S1D2T3".
     */
    public String getUploadThDataKey() {
        return sku + device + transaction;
    }
}
