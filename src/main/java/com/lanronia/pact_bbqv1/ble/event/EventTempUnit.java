/*
 * Reports a temperature-unit read or write on the default EventBus, with the unit held in unit.
 * The three static factories share the payload and differ only in how they fill the success and
 * write slots.
 */
package com.lanronia.pact_bbqv1.ble.event;

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

//适用于温度单位设置或读取
public class EventTempUnit extends AbsControllerEvent {
    public TemperatureUnitType unit;

    /**
     * The last base flag is !write, so it is true only when the write slot is false.
     */
    protected EventTempUnit(boolean success, boolean write, byte type, byte pro) {
        super(success, write, type, pro, !write);
    }

    /**
     * The caller's success fills the write slot, success is false, and unit stays null.
     */
    public static void post(boolean success, byte type, byte pro) {
        EventBus.getDefault().post(new EventTempUnit(false, success, type, pro));
    }

    /**
     * Always marks success true and takes write from the caller.
     */
    public static void postWithValue(boolean write, byte type, byte pro, TemperatureUnitType unitType) {
        EventTempUnit event = new EventTempUnit(true, write, type, pro);
        event.unit = unitType;
        EventBus.getDefault().post(event);
    }

    /**
     * The caller's write goes into the success slot and the write slot is true, which makes the
     * last flag false.
     */
    public static void postWithValueReply(boolean write, byte type, byte pro, TemperatureUnitType unitType) {
        EventTempUnit event = new EventTempUnit(write, true, type, pro);
        event.unit = unitType;
        EventBus.getDefault().post(event);
    }
}
