/*
 * Carries one received IoT message on the default EventBus with its topic, full JSON text and
 * proType; notifyIot is the only way to create and post one.
 */
package com.lanronia.iot.event;

import androidx.annotation.Keep;

import com.lanronia.iot.Msg;
import com.solritor.base2app.util.JsonUtil;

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

    /** The message's wrapper: its proType and, in msg, the payload's JSON text. */
    public Msg getMsg() {
        // Parses json again on every call, so each call returns a new Msg.
        return JsonUtil.fromJson(json, Msg.class);
    }

    public static void notifyIot(String topic, String json, int proType) {
        EventIot eventIot = new EventIot(topic, json, proType);
        EventBus.getDefault().post(eventIot);
    }
}
