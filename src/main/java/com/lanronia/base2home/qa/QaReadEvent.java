/*
 * Posts an event on the default bus when a questionnaire is read. The id passed in is not stored
 * on the event.
 */
package com.lanronia.base2home.qa;

import org.greenrobot.eventbus.EventBus;

public class QaReadEvent {
    private QaReadEvent(int qaId) {
    }

    public static void postReadEvent(int qaId) {
        EventBus.getDefault().post(new QaReadEvent(qaId));
    }
}
