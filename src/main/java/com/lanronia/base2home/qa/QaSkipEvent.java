/*
 * Event that carries a skip key to subscribers on the default bus when a questionnaire prompt is
 * skipped.
 */
package com.lanronia.base2home.qa;

import org.greenrobot.eventbus.EventBus;

public class QaSkipEvent {
    private String skipKey;
    private QaSkipEvent(String key){
        skipKey = key;
    }
    public static void postSkipEvent(String key) {
        EventBus.getDefault().post(new QaSkipEvent(key));
    }

    public String getSkipKey() {
        return skipKey;
    }
}
