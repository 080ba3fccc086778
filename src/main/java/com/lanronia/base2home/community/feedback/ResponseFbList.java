/*
 * Unpacks a feedback page with its top items and reply ids, and returns the RequestFbList that
 * produced it.
 */
package com.lanronia.base2home.community.feedback;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ResponseFbList extends BaseResponse {
    private Data data;

    public List<Feedback> getFeedbackList() {
        // Without a data object each getter returns a new empty list, but a present object with a
        // missing field still yields null.
        return data != null ? data.feedbackList : new ArrayList<>();
    }

    public List<Long> getReplyFdIds() {
        return data != null ? data.applyFdIds : new ArrayList<>();
    }

    public List<Feedback> getTopFeedbackList() {
        return data != null ? data.topFeedbacks : new ArrayList<>();
    }

    public RequestFbList getRequest() {
        // The cast fails if a request of another type is attached.
        return (RequestFbList) request;
    }

    @KeepNoProguard
    private static class Data {
        private List<Feedback> feedbackList;
        private List<Feedback> topFeedbacks;
        private List<Long> applyFdIds;
    }
}
