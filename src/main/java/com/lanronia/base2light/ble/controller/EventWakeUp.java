/*
 * Carries a wake-up setting through the default EventBus: hour, minute, duration, volume,
 * brightness and a raw effect byte. Read events leave every field at 0. Writes and device
 * notifications fill all fields from their arguments.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventWakeUp extends AbsControllerEvent {
    private int hour;
    private int minute;
    private byte effect;
    private int duration;
    private int volume;
    private int brightness;

    protected EventWakeUp( boolean write,boolean hasResult, byte command, byte proType) {
        super(write, hasResult, command, proType, !hasResult);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventWakeUp(false, hasResult, command, proType));
    }

    /**
     * The parameter order differs from the field order: effect comes after volume and before
     * brightness. Callers must follow this signature, not the order of the getters.
     */
    public static void postWrite(boolean hasResult, byte command, byte proType, int hour, int minute, int duration, int volume,
                                  byte effect, int brightness) {
        EventWakeUp event = new EventWakeUp(true, hasResult,command, proType);
        event.hour = hour;
        event.minute = minute;
        event.duration = duration;
        event.volume = volume;
        event.effect = effect;
        event.brightness = brightness;
        EventBus.getDefault().post(event);
    }

    public static void postNotify(boolean success, byte command, byte proType, int hour, int minute, int duration, int volume, byte effect,  int brightness) {
        // success takes the write slot with hasResult forced true, which makes the base class's
        // last argument false.
        EventWakeUp event = new EventWakeUp(success,true ,command, proType);
        event.hour = hour;
        event.minute = minute;
        event.duration = duration;
        event.volume = volume;
        event.effect = effect;
        event.brightness = brightness;
        EventBus.getDefault().post(event);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public byte getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getVolume() {
        return volume;
    }

    public int getBrightness() {
        return brightness;
    }
}
