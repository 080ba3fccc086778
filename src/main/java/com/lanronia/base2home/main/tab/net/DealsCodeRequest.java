/*
 * Request carrying a deal id and a from-type int, both readable through getters.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.network.BaseRequest;

public class DealsCodeRequest extends BaseRequest {
    /**
     * Both fields are private with getters only, so they keep the values the constructor sets.
     */
    private int dealId;
    private int fromType;

    public DealsCodeRequest(String api, int dealId, int fromType) {
        super(api);
        this.dealId = dealId;
        this.fromType = fromType;
    }

    public int getDealId() {
        return dealId;
    }

    public int getFromType() {
        return fromType;
    }
}
