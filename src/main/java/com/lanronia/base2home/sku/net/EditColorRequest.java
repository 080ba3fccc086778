/*
 * Request that carries a transaction id and the list of colors to send. The list is stored as
 * given, without copying.
 */
package com.lanronia.base2home.sku.net;

import com.lanronia.base2home.sku.Colors;
import com.solritor.base2app.network.BaseRequest;

import java.util.List;

public class EditColorRequest extends BaseRequest {

    private List<Colors> curColors;

    public EditColorRequest(String transaction, List<Colors> colors) {
        super(transaction);
        this.curColors = colors;
    }

    public List<Colors> getColors() {
        return curColors;
    }
}
