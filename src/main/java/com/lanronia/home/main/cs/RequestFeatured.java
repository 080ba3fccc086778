/*
 * Request for a featured list, carrying the base tag plus a numeric sort value.
 */
package com.lanronia.home.main.cs;

import com.solritor.base2app.network.BaseRequest;

public class RequestFeatured extends BaseRequest {
    public long sort;

    public RequestFeatured(String tag,long sort) {
        super(tag);
        this.sort = sort;
    }
}
