/*
 * Posts a set of string arguments on the default EventBus so that subscribers can check with
 * equalsArgs whether the event concerns their own arguments.
 */
package com.lanronia.base2home.shopping;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class EventVideoGuide {
    private String[] args;

    private EventVideoGuide(String video, String... args) {
        this.args = args;
    }

    public static void post(String video, String... args) {
        EventBus.getDefault().post(new EventVideoGuide(video, args));
    }

    /**
     * Compares element by element and in order via Arrays.equals: {"A","B"} matches {"A","B"} but
     * not {"B","A"}.
     */
    public boolean equalsArgs(String... args) {
        return Arrays.equals(this.args, args);
    }
}
