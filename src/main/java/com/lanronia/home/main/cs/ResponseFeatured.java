/*
 * Response holding a list of Featured items, with getRequest narrowing the stored request to
 * RequestFeatured.
 */
package com.lanronia.home.main.cs;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseFeatured extends BaseResponse {
    public List<Featured> data;

    @Override
    public RequestFeatured getRequest() {
        return (RequestFeatured) request;
    }
}
