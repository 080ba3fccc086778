package com.lanronia.iot.event;

import androidx.annotation.Keep;

import com.lanronia.iot.Msg;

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

    public Msg getMsg() {
        return new Msg(proType, json);
    }

    public static void notifyIot(String topic, String json, int proType) {
        EventIot eventIot = new EventIot(topic, json, proType);
        EventBus.getDefault().post(eventIot);
    }
}
