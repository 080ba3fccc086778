/*
 * Request carrying a market string alongside the API path, readable back through getMarket.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.network.BaseRequest;

public class SUInfoRequest extends BaseRequest {

    private String market;

    public SUInfoRequest(String api, String market) {
        super(api);
        this.market = market;
    }

    public String getMarket() {
        return market;
    }
}
