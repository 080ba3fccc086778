/*
 * Carries the temperature unit as a controller event on the default EventBus. request posts with
 * no unit. reply posts with the reply flag true, and notify posts with the set flag true. Both of
 * those set unit. The base class's last argument is the inverse of the set flag the constructor
 * receives.
 */
package com.lanronia.bbqmulti.ble.event;

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventTempUnit extends AbsControllerEvent {
    protected EventTempUnit(boolean isReply, boolean isSet, byte type, byte subType) {
        super(isReply, isSet, type, subType, !isSet);
    }

    /**
     * Null on events built by request.
     */
    public TemperatureUnitType unit;

    public static void request(boolean isSet, byte type, byte subType) {
        EventBus.getDefault().post(new EventTempUnit(false, isSet, type, subType));
    }

    public static void reply(boolean isSet, byte type, byte subType, TemperatureUnitType unit) {
        EventTempUnit event = new EventTempUnit(true, isSet, type, subType);
        event.unit = unit;
        EventBus.getDefault().post(event);
    }

    public static void notify(boolean isSet, byte type, byte subType, TemperatureUnitType unit) {
        // The caller's isSet fills the reply slot and the set flag is fixed to true, so this event
        // passes false as the base class's last argument.
        EventTempUnit event = new EventTempUnit(isSet, true, type, subType);
        event.unit = unit;
        EventBus.getDefault().post(event);
    }
}
