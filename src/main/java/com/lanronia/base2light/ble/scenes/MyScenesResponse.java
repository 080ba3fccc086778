/*
 * Unwraps the saved-scenes payload. A missing data block gives attributes id 0 and a new empty
 * list, but data with null categories still returns null.
 */
package com.lanronia.base2light.ble.scenes;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MyScenesResponse extends BaseResponse {
    private Data data;

    @Keep
    public static class Data {
        public int attributesId;
        public List<CategoryV1> categories;
    }

    public int getAttributesId() {
        return data == null? 0 : data.attributesId;
    }
    public List<CategoryV1> getCategory() {
        return data == null? new ArrayList<>() : data.categories;
    }

    public MyScenesRequest getRequest() {
        // Throws ClassCastException if the attached request is not a MyScenesRequest.
        return (MyScenesRequest) request;
    }
}
