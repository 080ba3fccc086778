/*
 * Posts whether a comment was deleted, together with its id, on the default EventBus; instances
 * come only from post.
 */
package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

public class EventCommendDelete {
    public boolean deleted;
    public int commentId;

    private EventCommendDelete() {
    }

    public static void post(boolean deleted,int commentId,boolean mainComment){
        EventCommendDelete event = new EventCommendDelete();
        event.deleted = deleted;
        event.commentId = commentId;
        EventBus.getDefault().post(event);
    }
}
