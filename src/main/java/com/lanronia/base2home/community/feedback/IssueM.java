/*
 * Tracks whether the current user has submitted any feedback. requestIssueState asks the server
 * for the user's issue list, and onMyIssueResponse turns the result into a yes or no, saves it and
 * posts IssueAboutEvent. The loading flag is only stored here for callers to set and read.
 */
package com.lanronia.base2home.community.feedback;

import com.lanronia.base2home.community.ICommunityNet;
import com.lanronia.base2home.community.reply.ReplyNetManager;
import com.solritor.base2app.Cache;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.Network;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IssueM extends BaseNetManager {
    private boolean reportIssue;

    private boolean loading;

    private static class Builder {
        /**
         * The instance is created when IssueM's static instance field reads this holder during
         * class initialization.
         */
        private static IssueM instance = new IssueM();
    }

    public static IssueM instance = Builder.instance;

    /**
     * Starts from the persisted flag so hasReported has a value before any request returns.
     */
    private IssueM() {
        reportIssue = IssueConfig.read().isReportIssue();
    }

    public void requestIssueState() {
        MyIssueRequest request = new MyIssueRequest(transactions.createTransaction(), 0L, 1);
        ICommunityNet net = Cache.get(ICommunityNet.class);
        net.getMyIssueList(request.getFeedbackId(), request.getLimit()).enqueue(new Network.IHCallBack<>(request));
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasReported() {
        return reportIssue;
    }

    /**
     * Whether a feedback of the user has a reply that the user has not opened.
     */
    public boolean hasNewReply() {
        return ReplyNetManager.shared.hasFeedbackReply();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMyIssueResponse(MyIssueResponse response) {
        // Responses for transactions this manager did not create are ignored; the handler runs on
        // an EventBus background thread, and only while this object is registered.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        List<Feedback> feedbackList = response.getData();
        // A null or empty list means nothing was reported and one or more items means reported;
        // the result overwrites both the in-memory flag and the stored one.
        boolean given = feedbackList != null && !feedbackList.isEmpty();
        reportIssue = given;
        IssueConfig.read().updateReportIssue(given);
        IssueAboutEvent.post();
    }

}
