/*
 * Parsed reply record holding an id, a time, a reply flag and a type code. The three constants
 * name types 0 to 2, and the is*Reply checks compare type against them.
 */
package com.lanronia.base2home.community.reply;

import androidx.annotation.Keep;

@Keep
public class Reply {
    public static final int reply_type_post = 0;
    public static final int reply_type_feedback = 1;
    public static final int reply_type_testing_club = 2;
    private long replyId;
    private long replyTime;
    private boolean reply;
    /**
     * A type outside 0 to 2 makes all three type checks return false.
     */
    private int type;

    long getReplyId() {
        return replyId;
    }

    long getReplyTime() {
        return replyTime;
    }

    int getType() {
        return type;
    }

    boolean isFeedbackReply() {
        return type == reply_type_feedback;
    }

    boolean isPostRely() {
        return type == reply_type_post;
    }

    boolean isReply() {
        return reply;
    }

    boolean isTestingClubReply() {
        return type == reply_type_testing_club;
    }
}
