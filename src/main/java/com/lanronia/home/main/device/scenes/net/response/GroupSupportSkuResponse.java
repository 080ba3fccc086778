/*
 * Holds SKU strings inside a nested Data object.
 */
package com.lanronia.home.main.device.scenes.net.response;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class GroupSupportSkuResponse extends BaseResponse {
    Data data;

    /**
     * Returns null both when data is null and when data.skus is null, so callers must check.
     */
    public List<String> getSupportSkus(){
        return data != null ? data.skus : null;
    }

    @Keep
    public static class Data{
        public List<String> skus;
    }
}
