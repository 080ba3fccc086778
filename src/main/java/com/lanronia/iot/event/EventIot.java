package com.lanronia.iot.event;

import androidx.annotation.Keep;

import org.greenrobot.eventbus.EventBus;

@Keep
public class EventIot {
    public String topic;
    public String json;
    public int proType;

    private EventIot(String topic, String json, int proType) {
        this.topic = topic;
        this.json = json;
        this.proType = proType;
    }

    public static void notifyIot(String topic, String json, int proType) {
        EventIot eventIot = new EventIot(topic, json, proType);
        EventBus.getDefault().post(eventIot);
    }
}
