package com.lanronia.base2home.community.reply;

import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.base2home.community.ICommunityNet;
import com.lanronia.base2home.community.feedback.IssueAboutEvent;
import com.solritor.base2app.Cache;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.Network;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks the server which of the user's posts, feedbacks and club uploads got replies, keeps what
 * was read (PostReplyConfig, FeedbackReplyConfig) and tells the server what the user read.
 * A Reply names one replied item: its id, the time of the reply, its type and whether it is unread.
 */
public class ReplyNetManager extends BaseNetManager {
    public static final ReplyNetManager shared = new ReplyNetManager();

    /**
     * Feedback ids with an unread reply, from the last answer, less those read since.
     */
    private final Set<Long> unreadFeedbackIds = new HashSet<>();

    private ReplyNetManager() {
    }

    private static ICommunityNet net() {
        return Cache.get(ICommunityNet.class);
    }

    /**
     * Asks for the replies; only a signed-in user has any.
     */
    public void requestUnread() {
        if (!AccountConfig.read().isHadToken()) return;
        BaseRequest request = new BaseRequest(transactions.createTransaction());
        net().queryCommunityReply().enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseReply(ResponseReply response) {
        if (!transactions.isMyTransaction(response)) return;
        PostReplyConfig postConfig = PostReplyConfig.read();
        FeedbackReplyConfig feedbackConfig = FeedbackReplyConfig.read();
        List<Long> unreadPostIds = new ArrayList<>();
        long lastPostTime = 0;
        long lastFeedbackTime = 0;
        boolean clubUnread = false;
        unreadFeedbackIds.clear();
        for (Reply reply : response.getReplies()) {
            if (!reply.isReply()) continue;
            if (reply.isPostRely()) {
                if (!postConfig.getHadReadPostIds().contains(reply.getReplyId())) {
                    unreadPostIds.add(reply.getReplyId());
                }
                lastPostTime = Math.max(lastPostTime, reply.getReplyTime());
            } else if (reply.isFeedbackReply()) {
                if (!feedbackConfig.getHadReadIds().contains(reply.getReplyId())) {
                    unreadFeedbackIds.add(reply.getReplyId());
                }
                lastFeedbackTime = Math.max(lastFeedbackTime, reply.getReplyTime());
            } else if (reply.isTestingClubReply()) {
                clubUnread = true;
            }
        }
        // A reply newer than the last one seen makes its type unread again.
        if (lastPostTime > postConfig.getLastPostReplyTime()) {
            postConfig.saveLastPostReplyTime(lastPostTime);
            EventNewReply.postNewReply(Reply.reply_type_post);
        }
        if (lastFeedbackTime > feedbackConfig.getLastReplyTime()) {
            feedbackConfig.saveReplyTime(lastFeedbackTime);
        }
        EventUnreadReply.postUnread(Reply.reply_type_post, unreadPostIds);
        TestClubUnReadEvent.post(clubUnread);
        IssueAboutEvent.post();
    }

    /**
     * Whether a feedback of the user has an unread reply.
     */
    public boolean hasFeedbackReply() {
        return !unreadFeedbackIds.isEmpty();
    }

    /**
     * Whether the replies of the type (Reply.reply_type_*) are new since the user last looked.
     */
    public boolean isUnread(int type) {
        if (type == Reply.reply_type_post) {
            PostReplyConfig config = PostReplyConfig.read();
            return config.getLastPostReplyTime() > 0 && !config.isHadRead();
        }
        if (type == Reply.reply_type_feedback) {
            FeedbackReplyConfig config = FeedbackReplyConfig.read();
            return config.getLastReplyTime() > 0 && !config.isHadRead();
        }
        return false;
    }

    /**
     * The user looked at the place where the replies of the type show.
     */
    public void updateReadState(int type) {
        if (type == Reply.reply_type_post) {
            PostReplyConfig.read().readPostReply();
        } else if (type == Reply.reply_type_feedback) {
            FeedbackReplyConfig.read().readFeedbackReply();
        }
    }

    /**
     * Every reply of the type was read: told to the server.
     */
    public void markReadByType(int type) {
        updateReadState(type);
        if (type == Reply.reply_type_testing_club) {
            TestClubUnReadEvent.post(false);
        }
        sendRead(type, Collections.emptyList());
    }

    public void markPostRead(long postId) {
        PostReplyConfig.read().postRead(postId);
        sendRead(Reply.reply_type_post, Collections.singletonList(postId));
    }

    public void markFeedbackRead(long feedbackId) {
        FeedbackReplyConfig.read().readFeedback(feedbackId);
        unreadFeedbackIds.remove(feedbackId);
        sendRead(Reply.reply_type_feedback, Collections.singletonList(feedbackId));
        IssueAboutEvent.post();
    }

    /**
     * Sends the posts read here that the server may not know of yet.
     */
    public void syncPostReadIds() {
        List<Long> ids = new ArrayList<>(PostReplyConfig.read().getHadReadPostIds());
        if (ids.isEmpty()) return;
        sendRead(Reply.reply_type_post, ids);
    }

    private void sendRead(int type, List<Long> ids) {
        if (!AccountConfig.read().isHadToken()) return;
        RequestReplyRead request = new RequestReplyRead(transactions.createTransaction(), type, ids);
        net().replyRead(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseReplyRead(ResponseReplyRead response) {
        if (!transactions.isMyTransaction(response)) return;
        RequestReplyRead request = response.getRequest();
        // The server has them now: the ids kept here are no longer needed.
        if (request.getType() == Reply.reply_type_post && !request.getIds().isEmpty()) {
            PostReplyConfig.read().removeHadReadPost(request.getIds());
        } else if (request.getType() == Reply.reply_type_feedback && !request.getIds().isEmpty()) {
            FeedbackReplyConfig.read().removeHadReadPost(request.getIds());
        }
    }

    /**
     * On sign-out: nothing of the user's replies stays.
     */
    public void clearUnreadState() {
        unreadFeedbackIds.clear();
        PostReplyConfig.read().clearHadReadPostIds();
        FeedbackReplyConfig.read().clearHadReadIds();
    }
}
