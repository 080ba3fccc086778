/*
 * Reports on the default EventBus whether subscribing to a topic succeeded, together with that
 * topic, so listeners can match results to requests.
 */
package com.lanronia.iot.event;

import org.greenrobot.eventbus.EventBus;

public class EventSubscribe {
    public boolean subscribed;
    public String topic;

    private EventSubscribe() {}

    public static void post(boolean subscribed, String topic) {
        EventSubscribe eventSubscribe = new EventSubscribe();
        eventSubscribe.subscribed = subscribed;
        eventSubscribe.topic = topic;
        EventBus.getDefault().post(eventSubscribe);
    }
}
