/*
 * Posts a success flag and a numeric code as a new event on the default EventBus.
 */
package com.lanronia.base2light.ac.club;

import org.greenrobot.eventbus.EventBus;

public class EventVideoPreview {
    public boolean success;
    public int code;

    private EventVideoPreview(Video video, boolean success, int code) {
        this.success = success;
        this.code = code;
    }

    public static void post(Video video, boolean success, int code) {
        EventBus.getDefault().post(new EventVideoPreview(video, success, code));
    }

    public boolean isLimitError() {
        // Only code 400 counts as a limit error; any other code, including 0, gives false.
        return code == 400;
    }
}
