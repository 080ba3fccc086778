/*
 * Posts a like or unlike of a comment, the comment id and whether it succeeded on the default
 * EventBus; only post creates instances.
 */
package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

public class EventCommentLike {
    public boolean isLike;
    public int commentId;
    public boolean success;

    private EventCommentLike() { }

    public static void post(boolean isLike,int commentId,boolean success){
        EventCommentLike event = new EventCommentLike();
        event.isLike = isLike;
        event.commentId = commentId;
        event.success = success;
        EventBus.getDefault().post(event);
    }
}
