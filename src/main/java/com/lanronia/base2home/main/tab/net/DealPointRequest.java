/*
 * Request naming a site string alongside the API path; the site can be read back through getSite.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.network.BaseRequest;

public class DealPointRequest extends BaseRequest {

    private String site;

    public String getSite() {
        return site;
    }

    public DealPointRequest(String api, String site ) {
        super(api);
        this.site = site;
    }
}
