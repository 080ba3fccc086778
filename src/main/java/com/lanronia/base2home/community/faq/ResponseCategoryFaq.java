/*
 * Holds the list of Faq items returned for a category request.
 */
package com.lanronia.base2home.community.faq;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseCategoryFaq extends BaseResponse {

    private List<Faq> data;

    public List<Faq> getData() {
        return data;
    }

    /**
     * Casts the inherited request, so it throws ClassCastException if that request is not a
     * RequestCategoryFaq.
     */
    public RequestCategoryFaq getRequest() {
        return (RequestCategoryFaq) request;
    }

}
