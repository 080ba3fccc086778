/*
 * Change notice posted on the default EventBus by the settings screen. Each package-private
 * factory sets the type and only that type's field: the name for name, pushOpen for push, and
 * nothing for data. Readers should check getType before reading the other fields.
 */
package com.lanronia.gateway.ui;

import org.greenrobot.eventbus.EventBus;

public class EventH5054SettingChange {
    private boolean pushOpen;
    private String name;
    private Type type;

    static void postDataChanged() {
        EventH5054SettingChange event = new EventH5054SettingChange();
        event.type = Type.data;
        EventBus.getDefault().post(event);
    }

    static void postNameChanged(String newName) {
        EventH5054SettingChange event = new EventH5054SettingChange();
        event.type = Type.name;
        event.name = newName;
        EventBus.getDefault().post(event);
    }

    static void postPushChanged(boolean pushOpen) {
        EventH5054SettingChange event = new EventH5054SettingChange();
        event.type = Type.push;
        event.pushOpen = pushOpen;
        EventBus.getDefault().post(event);
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public boolean isPushOpen() {
        return pushOpen;
    }

    public enum Type {
        push, name, data
    }
}
