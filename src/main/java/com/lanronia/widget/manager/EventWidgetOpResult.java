/*
 * Announces the end of a widget scene run by posting a new instance of this class on the default
 * EventBus.
 */
package com.lanronia.widget.manager;

import org.greenrobot.eventbus.EventBus;

public class EventWidgetOpResult {

    public static void postResult(boolean result, String sceneId) {
        EventWidgetOpResult eventWidgetOpResult = new EventWidgetOpResult(result, sceneId);
        EventBus.getDefault().post(eventWidgetOpResult);
    }

    private EventWidgetOpResult(boolean result, String sceneId) {

    }
}
