/*
 * Carries the parameters of a category FAQ request, namely a category id, a FAQ id and a limit,
 * alongside the transaction passed to BaseRequest; all three are fixed at construction.
 */
package com.lanronia.base2home.community.faq;

import com.solritor.base2app.network.BaseRequest;

public class RequestCategoryFaq extends BaseRequest {
    private String categoryId;
    private long faqId;
    private int limit;

    RequestCategoryFaq(String transaction, String categoryId, long faqId, int limit) {
        super(transaction);
        this.categoryId = categoryId;
        this.faqId = faqId;
        this.limit = limit;
    }

    public String getCategoryId() {
        return categoryId;
    }

    long getFaqId() {
        return faqId;
    }

    public int getLimit() {
        return limit;
    }
}
