package com.lanronia.base2home;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * EventBus hands MAIN_ORDERED events to the main looper one Handler message at a time, and waits
 * for that message before it sends another. Robolectric drops the main looper's messages between
 * tests, so a message dropped at the end of one test would leave the poster waiting for good, and
 * the screens of the next tests would never hear their answers. reopen() lets it send again.
 */
public final class MainThreadEvents {

    private MainThreadEvents() {
    }

    public static void reopen() throws Exception {
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.setBoolean(poster, false);
    }
}
