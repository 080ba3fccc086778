package com.solritor.base2app;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The framework's application as a module app builds it: BaseApplication with its three hooks.
 * Robolectric drops the main looper's messages at the end of each test; EventBus's main-thread
 * poster and ButterKnife's click guard, each waiting for one of those messages, are opened again
 * here, and the wall-clock rapid-click guard (ClickUtil) forgets the last test's click, so that
 * the next test's screens hear their answers and take their clicks.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
            posterField.setAccessible(true);
            Object poster = posterField.get(EventBus.getDefault());
            Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            active.setBoolean(poster, false);
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Class<?> clickUtil = Class.forName("com.lanronia.base2home.util.ClickUtil");
            Field lastClick = clickUtil.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(clickUtil.getField("instance").get(null), 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void beforeInit() {
    }

    @Override
    protected String getDefaultSpName() {
        return "base2app_test";
    }

    @Override
    protected String getLogTag() {
        return "base2app";
    }
}
