/*
 * Carries a DIY value plus one companion object of a single kind over the default EventBus. Each
 * of the four post methods builds a fresh event, sets diyValue and exactly one of template,
 * protocol, graffiti or graffitiV2, and posts it. Subscribers tell the kind apart by which getter
 * returns non-null. The private constructor keeps creation inside these factories.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ac.diy.DiyGraffiti;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v2.DiyTemplate;
import com.lanronia.base2light.ac.diy.v2.DiyValue;

import org.greenrobot.eventbus.EventBus;

public class EventDiyApply4InModeShowing {

    private DiyValue diyValue;

    /**
     * Per event exactly one of these four is non-null; the other three stay at their default null.
     */
    private DiyTemplate template;
    private DiyProtocol protocol;
    private DiyGraffiti graffiti;
    private DiyGraffitiV2 graffitiV2;

    private EventDiyApply4InModeShowing() {
    }

    public static void postGraffiti(@NonNull DiyValue diyValue, @NonNull DiyGraffiti graffiti) {
        EventDiyApply4InModeShowing eventDiyChoose = new EventDiyApply4InModeShowing();
        eventDiyChoose.diyValue = diyValue;
        eventDiyChoose.graffiti = graffiti;
        EventBus.getDefault().post(eventDiyChoose);
    }

    public static void postGraffitiV2(@NonNull DiyValue diyValue, @NonNull DiyGraffitiV2 graffitiV2) {
        EventDiyApply4InModeShowing eventDiyChoose = new EventDiyApply4InModeShowing();
        eventDiyChoose.diyValue = diyValue;
        eventDiyChoose.graffitiV2 = graffitiV2;
        EventBus.getDefault().post(eventDiyChoose);
    }

    public static void postProtocol(@NonNull DiyValue diyValue, @NonNull DiyProtocol protocol) {
        EventDiyApply4InModeShowing eventDiyChoose = new EventDiyApply4InModeShowing();
        eventDiyChoose.diyValue = diyValue;
        eventDiyChoose.protocol = protocol;
        EventBus.getDefault().post(eventDiyChoose);
    }

    public static void postTemplate(@NonNull DiyValue diyValue, @NonNull DiyTemplate template) {
        EventDiyApply4InModeShowing eventDiyChoose = new EventDiyApply4InModeShowing();
        eventDiyChoose.diyValue = diyValue;
        eventDiyChoose.template = template;
        EventBus.getDefault().post(eventDiyChoose);
    }

    /**
     * Returns null unless the event came from postGraffiti.
     */
    public DiyGraffiti getGraffiti() {
        return graffiti;
    }

    public DiyGraffitiV2 getGraffitiV2() {
        return graffitiV2;
    }

    public DiyProtocol getProtocol() {
        return protocol;
    }

    public DiyTemplate getTemplate() {
        return template;
    }

    public DiyValue getDiyValue() {
        return diyValue;
    }
}
