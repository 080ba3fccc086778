/*
 * Request for the goods of one site, named by the site string.
 */
package com.lanronia.base2home.vip;

import com.solritor.base2app.network.BaseRequest;

public class RequestSiteGoods extends BaseRequest {
    public String site;

    public RequestSiteGoods(String url, String site) {
        super(url);
        this.site = site;
    }
}
