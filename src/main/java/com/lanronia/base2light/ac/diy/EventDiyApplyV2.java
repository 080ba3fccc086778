/*
 * Posts a DiyGraffitiV2 together with its non-null DiyValue on the default EventBus as a single
 * event, so subscribers get both from getGraffiti and getValue on the same object.
 */
package com.lanronia.base2light.ac.diy;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ac.diy.v2.DiyValue;

import org.greenrobot.eventbus.EventBus;

public class EventDiyApplyV2 {
    private DiyGraffitiV2 graffiti;
    private DiyValue value;

    private EventDiyApplyV2() {
    }

    public static void post(boolean status, DiyGraffitiV2 proto, @NonNull DiyValue value) {
        EventDiyApplyV2 applyV2 = new EventDiyApplyV2();
        applyV2.graffiti = proto;
        applyV2.value = value;
        EventBus.getDefault().post(applyV2);
    }

    public DiyGraffitiV2 getGraffiti() {
        return graffiti;
    }

    public DiyValue getValue() {
        return value;
    }
}
