/*
 * Wraps one page of feedback items and returns the MyIssueRequest that produced it.
 */
package com.lanronia.base2home.community.feedback;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class MyIssueResponse extends BaseResponse {
    private Data data;

    public List<Feedback> getData() {
        // Returns null, not an empty list, when the body has no data object.
        return null == data ? null : data.feedbackList;
    }

    public MyIssueRequest getRequest() {
        // The cast fails if a request of another type is attached.
        return (MyIssueRequest) request;
    }

    @KeepNoProguard
    private static class Data {
        private List<Feedback> feedbackList;

    }
}
