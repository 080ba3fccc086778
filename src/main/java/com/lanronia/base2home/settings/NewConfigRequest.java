/*
 * Request holding the transaction id, through the base class, and the type codes sent to the
 * server.
 */
package com.lanronia.base2home.settings;

import com.solritor.base2app.network.BaseRequest;

public class NewConfigRequest extends BaseRequest {
    private int[] types;

    NewConfigRequest(String transaction, int[] types) {
        super(transaction);
        this.types = types;
    }


    public int[] getTypes() {
        return types;
    }

}
