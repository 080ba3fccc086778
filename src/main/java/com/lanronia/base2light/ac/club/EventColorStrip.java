/*
 * Posts a Colors value on the default EventBus; the private constructor leaves post as the only
 * creator.
 */
package com.lanronia.base2light.ac.club;

import com.lanronia.base2home.sku.Colors;

import org.greenrobot.eventbus.EventBus;

public class EventColorStrip {
    public Colors colors;

    private EventColorStrip() {
    }

    public static void post(Colors colors) {
        EventColorStrip event = new EventColorStrip();
        event.colors = colors;
        EventBus.getDefault().post(event);
    }
}
