/*
 * Carries a delay-close request, made of an open flag and a minute count, to subscribers of the
 * default EventBus; because the constructor is private, instances come only from the static
 * sender.
 */
package com.solritor.lightbelt.adjust.fuc.delay;

import org.greenrobot.eventbus.EventBus;

public class DelayCloseEvent {

    private boolean open;
    private int minutes;

    private DelayCloseEvent(boolean open, int minutes){
        this.open = open;
        this.minutes = minutes;
    }

    public static void sendDelayCloseEvent(boolean open, int minutes){
        DelayCloseEvent delayCloseEvent = new DelayCloseEvent(open, minutes);
        EventBus.getDefault().post(delayCloseEvent);
    }

    public boolean isOpen() {
        return open;
    }

    public int getMinutes() {
        return minutes;
    }
}
