/*
 * getFavoriteColors returns the colors from this response's own request, not from the reply body.
 * The nested Data class is declared, but no field of this class holds it.
 */
package com.lanronia.base2home.sku.net;

import androidx.annotation.Keep;

import com.lanronia.base2home.sku.Colors;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class SaveColorResponse extends BaseResponse {

    public SaveColorRequest getRequest() {
        return (SaveColorRequest) request;
    }

    public List<Colors> getFavoriteColors() {
        return getRequest().getNewColors();
    }


    @Keep
    private static class Data {
        private List<Integer> favoriteColors;
        private int resultCode;
    }


}
