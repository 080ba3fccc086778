/*
 * Event announcing that a keyed hint on the main screen should be added, replaced or removed.
 * Subscribers tell the cases apart by isAdd and isReplace: add is true for add and replace, false
 * for remove, whose hint is null.
 */
package com.lanronia.base2home.main.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class MainHintEvent {
    /**
     * Predefined key callers can pass to the send methods.
     */
    public static final String main_hint_key_ble_gps_not_open="main_hint_key_ble_gps_not_open";
    private String key;
    private String hint;
    /**
     * True for add and replace, false for remove.
     */
    private boolean add;
    /**
     * Only set by sendReplaceMainHintEvent; false for the other two.
     */
    private boolean replace;

    /**
     * Private so events are only built through the static send methods.
     */
    private MainHintEvent(String key, String hint, boolean add) {
        this.key = key;
        this.hint = hint;
        this.add = add;
    }

    public static void sendAddMainHintEvent(String key, String hint) {
        MainHintEvent event = new MainHintEvent(key, hint, true);
        EventBus.getDefault().post(event);
    }

    public static void sendRemoveMainHintEvent(String key) {
        MainHintEvent event = new MainHintEvent(key, null, false);
        EventBus.getDefault().post(event);
    }

    public static void sendReplaceMainHintEvent(String key, String hint) {
        MainHintEvent event = new MainHintEvent(key, hint, true);
        event.replace = true;
        EventBus.getDefault().post(event);
    }

    public boolean isReplace() {
        return replace;
    }

    public String getKey() {
        return key;
    }

    public String getHint() {
        return hint;
    }

    public boolean isAdd() {
        return add;
    }
}
