/*
 * Holds the list of Category items returned by the FAQ tab request.
 */
package com.lanronia.base2home.community.faq;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseTabFaq extends BaseResponse {
    private List<Category> data;

    public List<Category> getData() {
        return data;
    }
}
