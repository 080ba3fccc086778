/*
 * Signal event posted after a questionnaire fetch finishes, whether it succeeded or failed.
 */
package com.lanronia.base2home.qa;

import org.greenrobot.eventbus.EventBus;

public class QaCheckEvent {
    private QaCheckEvent() {
    }

    /**
     * Package-private, so only the qa package can post this event.
     */
    static void postEvent() {
        EventBus.getDefault().post(new QaCheckEvent());
    }

}
