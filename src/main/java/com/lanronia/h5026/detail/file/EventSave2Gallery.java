/*
 * Posts a marker event on the default EventBus when an image save to the gallery succeeds.
 */
package com.lanronia.h5026.detail.file;

import org.greenrobot.eventbus.EventBus;

public class EventSave2Gallery {
    private EventSave2Gallery(String key) {
    }

    static void post(String key) {
        EventBus.getDefault().post(new EventSave2Gallery(key));
    }
}
