/*
 * Response whose curColors list is inside a nested data object. getcurColors returns null when
 * data is absent, and getRequest casts the stored request.
 */
package com.lanronia.base2home.sku.net;

import androidx.annotation.Keep;

import com.lanronia.base2home.sku.Colors;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ColorsResponse extends BaseResponse {

    public ColorsRequest getRequest() {
        return (ColorsRequest) request;
    }

    private Data data;

    public List<Colors> getcurColors() {
        return data == null ? null : data.curColors;
    }

    @Keep
    private static class Data {
        private List<Colors> curColors;
    }
}
