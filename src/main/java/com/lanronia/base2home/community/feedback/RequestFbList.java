/*
 * Carries a transaction, a feedback-id cursor and a page size; ResponseFbList.getRequest returns
 * it cast back to this type.
 */
package com.lanronia.base2home.community.feedback;

import com.solritor.base2app.network.BaseRequest;

public class RequestFbList extends BaseRequest {
    private long feedbackId;
    private int limit;

    public RequestFbList(String transaction, long feedbackId, int limit) {
        super(transaction);
        this.feedbackId = feedbackId;
        this.limit = limit;
    }

    public long getFeedbackId() {
        return feedbackId;
    }

    public int getLimit() {
        return limit;
    }
}
