/*
 * Response body for a site check, in which data wraps the list of ProductInfo listings returned by
 * the server.
 */
package com.lanronia.base2home.shopping.net;

import com.lanronia.base2home.shopping.ProductInfo;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class CheckSiteResponse extends BaseResponse {
    public SiteData data;

    @KeepNoProguard
    public static class SiteData {
        public List<ProductInfo> listings;
    }
}
