/*
 * The private constructor means instances come only from show. show fills the title, description
 * and both button texts, then posts the event on the default EventBus for a subscriber to display.
 */
package com.lanronia.base2home.update.event;

import org.greenrobot.eventbus.EventBus;

public class EventShowUpdateHintDialog {
    public String title;
    public String des;
    public String confirmText;
    public String cancelText;

    private EventShowUpdateHintDialog() {

    }

    public static void show(String title, String des, String confirmText, String cancelText) {
        EventShowUpdateHintDialog eventShowUpdateHintDialog = new EventShowUpdateHintDialog();
        eventShowUpdateHintDialog.title = title;
        eventShowUpdateHintDialog.des = des;
        eventShowUpdateHintDialog.confirmText = confirmText;
        eventShowUpdateHintDialog.cancelText = cancelText;
        EventBus.getDefault().post(eventShowUpdateHintDialog);
    }
}
