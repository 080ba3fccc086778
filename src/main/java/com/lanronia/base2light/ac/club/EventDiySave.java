/*
 * Posts an event carrying a diyId on the default EventBus; the private constructor leaves post as
 * the only creator.
 */
package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

public class EventDiySave {
    public int diyId;

    private EventDiySave(int diyId, int result) {
        this.diyId = diyId;
    }

    public static void post(int diyId, int result) {
        EventBus.getDefault().post(new EventDiySave(diyId, result));
    }
}
