/*
 * Carries the transaction, cursor and page size for one getMyIssueList call; MyIssueAc reads the
 * limit back through the response to decide on another page.
 */
package com.lanronia.base2home.community.feedback;

import com.solritor.base2app.network.BaseRequest;

class MyIssueRequest extends BaseRequest {
    private long feedbackId;
    private int limit;

    MyIssueRequest(String transaction, long feedbackId, int limit) {
        super(transaction);
        this.feedbackId = feedbackId;
        this.limit = limit;
    }

    long getFeedbackId() {
        return feedbackId;
    }

    int getLimit() {
        return limit;
    }
}
