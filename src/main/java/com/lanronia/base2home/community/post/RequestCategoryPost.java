/*
 * Carries the parameters of a request for one category's posts: the category, the sortTime and
 * topTime values, a page limit, a label filter and a paging flag. The package-private constructor
 * sets all of them, and getters only read them back.
 */
package com.lanronia.base2home.community.post;

import com.solritor.base2app.network.BaseRequest;

public class RequestCategoryPost extends BaseRequest {
    private String category;
    private long sortTime;
    private long topTime;
    /**
     * The -1 initializer is always overwritten by the constructor argument.
     */
    private int labelId = -1;
    private int limit;
    private boolean paging;

    RequestCategoryPost(String url,String category, long sortTime, long topTime, int limit, int labelId, boolean paging) {
        super(url);
        this.category = category;
        this.sortTime = sortTime;
        this.topTime = topTime;
        this.limit = limit;
        this.labelId = labelId;
        this.paging = paging;
    }

    public String getCategory() {
        return category;
    }

    public int getLabelId() {
        return labelId;
    }

    public int getLimit() {
        return limit;
    }

    long getSortTime() {
        return sortTime;
    }

    long getTopTime() {
        return topTime;
    }

    public boolean isPaging() {
        return paging;
    }
}
