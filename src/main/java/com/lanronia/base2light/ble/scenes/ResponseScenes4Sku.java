/*
 * Unwraps the scene catalog. Unlike MyScenesResponse, it returns null rather than an empty list
 * when data is missing, so callers must check for null.
 */
package com.lanronia.base2light.ble.scenes;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseScenes4Sku extends BaseResponse {
    private Data data;
    public List<Category> getCategories(){
        return data==null?null:data.sceneCategories;
    }

    public RequestScenes4Sku getRequest(){
        // Throws ClassCastException if another request type was attached.
        return (RequestScenes4Sku) request;
    }

    @Keep
    static class Data {
        List<Category> sceneCategories;
    }
}
