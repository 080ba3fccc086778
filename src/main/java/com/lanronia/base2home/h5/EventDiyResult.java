/*
 * Wraps a list of JsJson.Diy entries in an event and posts it on the default EventBus.
 */
package com.lanronia.base2home.h5;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventDiyResult {

    public List<JsJson.Diy> diyList;

    /**
     * Stores the given list as it is, without copying it.
     */
    public EventDiyResult(List<JsJson.Diy> diyList) {
        this.diyList = diyList;
    }

    public static void post(List<JsJson.Diy> diyList) {
        EventBus.getDefault().post(new EventDiyResult(diyList));
    }
}
