/*
 * Request that holds a transaction id and the new color list to save. The list is kept by
 * reference.
 */
package com.lanronia.base2home.sku.net;

import com.lanronia.base2home.sku.Colors;
import com.solritor.base2app.network.BaseRequest;

import java.util.List;

public class SaveColorRequest extends BaseRequest {

    List<Colors> newColors;

    public SaveColorRequest(String transaction, List<Colors> colors) {
        super(transaction);
        this.newColors = colors;
    }

    public List<Colors> getNewColors() {
        return newColors;
    }
}
