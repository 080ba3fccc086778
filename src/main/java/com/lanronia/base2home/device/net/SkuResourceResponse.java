package com.lanronia.base2home.device.net;

import com.lanronia.base2home.theme.SkuValue;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

/**
 * Reply holding the queried SKU values; data may be null.
 */
public class SkuResourceResponse extends BaseResponse {

    public
    List<SkuValue> data;
}
